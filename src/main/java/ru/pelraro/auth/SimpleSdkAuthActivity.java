/*
 * SDK auth activity variant that lists accounts in a plain text selection dialog.
 */
package ru.pelraro.auth;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.sdk.OAuthParams;

public class SimpleSdkAuthActivity extends BaseSdkAuthActivity {
    @Override
    protected SdkAuthPresenter createPresenter(OAuthParams oAuthParams) {
        // Throws for any params, so this class provides no presenter of its own.
        throw new IllegalStateException();
    }

    @Override
    protected DialogFragment createAccountDialog(List list) {
        return TextAccountSelectionDialog.newInstance(new ArrayList(list));
    }
}
