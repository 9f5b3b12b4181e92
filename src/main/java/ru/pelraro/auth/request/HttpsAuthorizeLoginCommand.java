package ru.pelraro.auth.request;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The password sign-in over HTTPS. The form it posts carries the password, which logs must not
 * show.
 */
public final class HttpsAuthorizeLoginCommand {

    static final String PASSWORD = "Password";

    private HttpsAuthorizeLoginCommand() {
    }

    /**
     * Masks the posted password in logs.
     */
    public static FilteringStrategy.Constraint getConstraint() {
        return Constraints.newParamNamedConstraint(Formats.newUrlFormat(PASSWORD));
    }
}
