package ru.pelraro.auth.sdk;

/**
 * The outcome of an SDK sign-in: the authorization code the client app exchanges for tokens and,
 * with PKCE, the code verifier that goes with it. The code is null when the sign-in gave none.
 */
public class AuthResult {

    private final String authCode;
    private final String codeVerifier;

    public AuthResult(String authCode, String codeVerifier) {
        this.authCode = authCode;
        this.codeVerifier = codeVerifier;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }
}
