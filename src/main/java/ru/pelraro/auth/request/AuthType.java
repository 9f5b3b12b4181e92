package ru.pelraro.auth.request;

/**
 * How the server lets an account sign in: by password, by a code sent in an SMS, or by a push
 * confirmed in the mail app.
 */
public enum AuthType {
    PASSWORD,
    SMS,
    PUSH;

    /**
     * The server's name of the type; an unknown or missing name is PASSWORD.
     */
    public static AuthType fromServerName(String name) {
        if (name != null) {
            for (AuthType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return PASSWORD;
    }
}
