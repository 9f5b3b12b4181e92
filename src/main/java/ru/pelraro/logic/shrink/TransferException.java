package ru.pelraro.logic.shrink;

/**
 * A copy step of the database transfer failed. Keeps the class whose rows were being copied, so
 * the failure can be reported by that class.
 */
public class TransferException extends Exception {

    private final Class<?> classFailed;

    public TransferException(Class<?> classFailed, Throwable cause) {
        super("Transfer of " + classFailed.getName() + " failed", cause);
        this.classFailed = classFailed;
    }

    public Class<?> getClassFailed() {
        return classFailed;
    }
}
