package ru.pelraro.logic.content;

/**
 * Raised by the access checks (auth, folder, permission, data manager state, activity state) when
 * an operation may not run now. The access-error handlers turn it into the matching
 * {@link AccessCallBack} notice.
 */
public class AccessibilityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AccessibilityException() {
        super();
    }

    public AccessibilityException(String message) {
        super(message);
    }

    public AccessibilityException(String message, Throwable cause) {
        super(message, cause);
    }
}
