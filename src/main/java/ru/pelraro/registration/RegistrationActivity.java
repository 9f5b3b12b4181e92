/*
 * Shows the registration screen. onCreate inflates the layout that getLayoutRes returns and then
 * sets up the action bar. onStart locks the screen to portrait each time the activity starts.
 */
package ru.pelraro.registration;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.BaseToolbarActivity;

public class RegistrationActivity extends BaseToolbarActivity {

    public static final String EXTRA_CHILD_REG_REQUESTED = "extra_child_reg_requested";
    public static final String EXTRA_REG_FROM = "extra_registration_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initActionBar();
    }

    /**
     * Subclasses can override this to show a different layout, since onCreate inflates whatever it
     * returns.
     */
    protected int getLayoutRes() {
        return R.layout.registration;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
