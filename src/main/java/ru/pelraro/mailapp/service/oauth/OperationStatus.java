package ru.pelraro.mailapp.service.oauth;

/**
 * Outcome of an OAuth service call, sent across processes as its int code.
 */
public enum OperationStatus {
    RESULT_OK(0),
    NO_ACCOUNTS(1),
    ACCESS_DENIED(2),
    REMOTE_ERROR(3);

    private final int code;

    OperationStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code counts as REMOTE_ERROR.
     */
    public static OperationStatus from(int code) {
        for (OperationStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return REMOTE_ERROR;
    }
}
