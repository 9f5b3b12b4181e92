/*
 * Base AppCompat activity that routes back navigation through a chain of handlers and manages the
 * toolbar action bar. Hardware back and the toolbar home button each first offer the event to the
 * OnBackPressedCallback from findBackPressedCallback, with BackType choosing which callback method
 * runs. If that does not consume it, handleServiceChooserBack may pop the back stack; failing
 * that, hardware back falls to the default behavior and toolbar back finishes the activity. Key
 * down and up events pass through a BackPressedHandler first, and unless Authenticator allows
 * screen capture the window is marked secure.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.Authenticator.R;
import ru.pelraro.BackPressedHandler;
import ru.pelraro.ui.view.OnBackPressedCallback;
import ru.pelraro.utils.CastUtils;

public abstract class BaseToolbarActivity extends AppCompatActivity implements ActionBarController {
    private BackPressedHandler mBackPressedHandler = new BackPressedHandler();

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public static void hideKeyboard(Activity act) {
        InputMethodManager inputManager = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = act.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!Authenticator.isScreenCaptureAllowed()) {
            // FLAG_SECURE is set before super.onCreate so that from the start the window blocks
            // screenshots and shows blank in the recents list.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Acts only when a subclass enables it and the activity, as a LoginFragmentSearcher, finds a
     * login fragment; it then hides the keyboard and pops one back-stack entry, returning true to
     * stop further handling.
     */
    private boolean handleServiceChooserBack() {
        if (isServiceChooserFragmentSdkEnabled()) {
            LoginFragmentSearcher loginFragmentSearcher = (LoginFragmentSearcher) CastUtils.checkedCast(this, LoginFragmentSearcher.class);
            if (loginFragmentSearcher.findLoginFragment() != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                hideKeyboard(this);
                fragmentManager.popBackStack();
                return true;
            }
        }
        return false;
    }

    /**
     * Off here; subclasses return true to turn on the service chooser back handling.
     */
    protected boolean isServiceChooserFragmentSdkEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!performBackPressed(BackType.HARDWARE)) {
            if (handleServiceChooserBack()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mBackPressedHandler.onKeyDown(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The handler gets the key-up first; super runs only when it returns false.
        return mBackPressedHandler.onKeyUp(event, this) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button, which goes through onToolbarBack instead
        // of the default up navigation.
        if (item.getItemId() == android.R.id.home) {
            onToolbarBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onToolbarBack() {
        if (!performBackPressed(BackType.TOOLBAR)) {
            onToolbarBackClicked();
        }
    }

    protected void onToolbarBackClicked() {
        if (handleServiceChooserBack()) {
            return;
        }
        finish();
    }

    public void initActionBar() {
        // Does nothing for a layout without R.id.toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // keep the toolbar's own navigation icon after installing it as the action bar
            final Drawable toolbarBackArrow = toolbar.getNavigationIcon();
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(toolbarBackArrow);
        }
    }

    @Override
    public void showActionBar() {
        // Does nothing when no action bar is set, such as before initActionBar installs the
        // toolbar.
        ActionBar supportToolbar = getSupportActionBar();
        if (supportToolbar != null) {
            supportToolbar.show();
        }
    }

    @Override
    public void hideActionBar() {
        ActionBar supportToolbar = getSupportActionBar();
        if (supportToolbar != null) {
            supportToolbar.hide();
        }
    }

    private boolean performBackPressed(BackType backType) {
        OnBackPressedCallback backPressedCallback = findBackPressedCallback();
        if (backPressedCallback != null) {
            return backType.perform(backPressedCallback);
        } else {
            return false;
        }
    }

    /**
     * Returns null here, so without an override every back press goes straight to the fallback
     * steps.
     */
    @Nullable
    protected OnBackPressedCallback findBackPressedCallback() {
        return null;
    }

    /**
     * Picks which OnBackPressedCallback method a back event uses: onBackPressed for hardware back,
     * onToolbarBackPressed for the toolbar button.
     */
    enum BackType {
        HARDWARE {
            @Override
            boolean perform(OnBackPressedCallback backHandler) {
                return backHandler.onBackPressed();
            }
        },
        TOOLBAR {
            @Override
            boolean perform(OnBackPressedCallback backHandler) {
                return backHandler.onToolbarBackPressed();
            }
        };

        abstract boolean perform(OnBackPressedCallback backHandler);
    }
}
