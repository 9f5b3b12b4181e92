/*
 * Maps an http status code to one of a fixed set of outcome names, checking a few exact codes
 * first and then the hundreds range the code falls in.
 */
package ru.pelraro.network;

/**
 * Names the outcome of an http request by its status code, for the request log events.
 */
public enum StatusCodeToMessage {
    OK("OK"),
    REDIRECT("Redirect"),
    BAD_REQUEST("Bad_Request"),
    UNAUTHORIZED("Unauthorized"),
    FORBIDDEN("Forbidden"),
    NOT_FOUND("Not_Found"),
    TOO_MANY_REQUESTS("Too_Many_Requests"),
    CLIENT_ERROR("Client_Error"),
    SERVER_ERROR("Server_Error"),
    NO_RESPONSE("No_Response");

    private final String value;

    StatusCodeToMessage(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact client codes win over the 4xx range: 404 gives NOT_FOUND, while 418 reaches the
     * default branch and gives CLIENT_ERROR.
     */
    public static StatusCodeToMessage from(int statusCode) {
        switch (statusCode) {
            case 400:
                return BAD_REQUEST;
            case 401:
                return UNAUTHORIZED;
            case 403:
                return FORBIDDEN;
            case 404:
                return NOT_FOUND;
            case 429:
                return TOO_MANY_REQUESTS;
            default:
                if (statusCode >= 200 && statusCode < 300) {
                    return OK;
                } else if (statusCode >= 300 && statusCode < 400) {
                    return REDIRECT;
                } else if (statusCode >= 400 && statusCode < 500) {
                    return CLIENT_ERROR;
                } else if (statusCode >= 500 && statusCode < 600) {
                    return SERVER_ERROR;
                }
                // Any code outside 200 to 599 ends here, such as 0, a negative code or a 1xx code,
                // so 101 gives NO_RESPONSE.
                return NO_RESPONSE;
        }
    }
}
