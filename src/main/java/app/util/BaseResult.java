package app.util;

/**
 * Common base for result holders; each subclass passes whether it carries no value.
 */
public abstract class BaseResult<T> {
    public BaseResult(boolean empty) {

    }
}
