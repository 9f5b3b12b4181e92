package ru.pelraro.auth.request;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The captcha fetch of the sign-in and sign-up forms. Its answer carries the captcha session
 * cookie, which logs must not show.
 */
public final class GetCaptchaRequest {

    static final String CAPTCHA_COOKIE = "mrcu";

    private GetCaptchaRequest() {
    }

    /**
     * Masks the captcha session cookie in logs.
     */
    public static FilteringStrategy.Constraint getConstraint() {
        return Constraints.newParamNamedConstraint(Formats.newUrlFormat(CAPTCHA_COOKIE));
    }
}
