package ru.pelraro.auth.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The entry other apps start to sign in with a mail account: it hands the request to the app's
 * sign-in screen (action OAUTH_LOGIN_V2 with the caller's OAuth params) and returns that screen's
 * result, the authorization code and code verifier, to the caller.
 */
public class MailRuSdkServiceActivity extends Activity {

    public static final String ACTION_OAUTH_LOGIN = "ru.pelraro.auth.sdk.OAUTH_LOGIN_V2";
    public static final String EXTRA_AUTH_CODE = "ru.pelraro.auth.sdk.EXTRA_AUTH_CODE";
    public static final String EXTRA_CODE_VERIFIER = "ru.pelraro.auth.sdk.EXTRA_CODE_VERIFIER";
    private static final int REQUEST_LOGIN = 4001;

    public static Intent createResultIntent(String authCode, String codeVerifier) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_AUTH_CODE, authCode);
        intent.putExtra(EXTRA_CODE_VERIFIER, codeVerifier);
        return intent;
    }

    public static AuthResult parseResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new AuthResult(data.getStringExtra(EXTRA_AUTH_CODE), data.getStringExtra(EXTRA_CODE_VERIFIER));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent login = new Intent(ACTION_OAUTH_LOGIN);
            login.setPackage(getPackageName());
            if (getIntent().getExtras() != null) {
                login.putExtras(getIntent().getExtras());
            }
            startActivityForResult(login, REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            setResult(resultCode, data);
            finish();
        }
    }
}
