package ru.pelraro.logic.content;

/**
 * The external storage is not mounted for writing, so files cannot be kept there.
 */
public class ExternalStorageUnavailableException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExternalStorageUnavailableException() {
        super("External storage is unavailable");
    }
}
