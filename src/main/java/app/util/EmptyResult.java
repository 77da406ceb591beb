package app.util;

/**
 * A result with no value, with one shared instance to reuse.
 */
public final class EmptyResult extends BaseResult {
    public static final EmptyResult instance = new EmptyResult();

    public EmptyResult() {
        super(true);
    }
}
