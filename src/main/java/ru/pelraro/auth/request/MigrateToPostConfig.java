package ru.pelraro.auth.request;

/**
 * Which server requests send their parameters in a POST body instead of the URL. Each flag comes
 * from one configuration switch; the accessors are named after the requests that read them.
 */
public class MigrateToPostConfig {

    private final boolean login;
    private final boolean registrationCheck;
    private final boolean registrationCode;
    private final boolean socialRegistration;
    private final boolean cookieRequest;
    private final boolean regCheck;
    private final boolean captcha;
    private final boolean childSignUp;
    private final boolean signupPrepare;

    public MigrateToPostConfig(boolean login, boolean registrationCheck, boolean registrationCode,
                               boolean socialRegistration, boolean cookieRequest, boolean regCheck,
                               boolean captcha, boolean childSignUp, boolean signupPrepare) {
        this.login = login;
        this.registrationCheck = registrationCheck;
        this.registrationCode = registrationCode;
        this.socialRegistration = socialRegistration;
        this.cookieRequest = cookieRequest;
        this.regCheck = regCheck;
        this.captcha = captcha;
        this.childSignUp = childSignUp;
        this.signupPrepare = signupPrepare;
    }

    /**
     * URL of the SDK client check (ClientCheckRequest). No configuration holds one, so it is null
     * and the request asks the auth host.
     */
    public String getClientCheckUrl() {
        return null;
    }

    /** Login and QR/web login requests. */
    public boolean isEnabled() {
        return login;
    }

    public boolean isMigrationEnabled() {
        return login;
    }

    /** Email availability and alternative email requests of registration. */
    public boolean isMigrateToPostEnabled() {
        return registrationCheck;
    }

    public boolean isNeedAddUidInRequest() {
        return registrationCheck;
    }

    /** Registration confirmation code. */
    public boolean isFinalPhone() {
        return registrationCode;
    }

    public boolean regSocialParams() {
        return socialRegistration;
    }

    public boolean regCheckSocialParams() {
        return socialRegistration;
    }

    /** The cookie request that ends a registration or login. */
    public boolean cookieParams() {
        return cookieRequest;
    }

    public boolean getCookieTarget() {
        return cookieRequest;
    }

    public boolean getPostConfig() {
        return cookieRequest;
    }

    public boolean isCookieRequestMigrated() {
        return cookieRequest;
    }

    public boolean getRegCheckTarget() {
        return regCheck;
    }

    public boolean getCaptchaTarget() {
        return captcha;
    }

    public boolean isChildSignUpMigrated() {
        return childSignUp;
    }

    /** Signup preparation and the cookie URL by libverify token. */
    public boolean isRefreshTokenUpdateAllowed() {
        return signupPrepare;
    }

    public boolean isCookieUrlByLibverifyTokenMigrated() {
        return signupPrepare;
    }

    public boolean isProviderFeatureEnabled() {
        return signupPrepare;
    }
}
