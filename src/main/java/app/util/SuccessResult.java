package app.util;

/**
 * A result holding one value, which may itself be null, read through getValue.
 */
public final class SuccessResult<T> extends BaseResult<T> {
    public final T value;

    public SuccessResult(T value) {
        super(false);
        this.value = value;
    }

    public final T getValue() {
        return this.value;
    }
}
