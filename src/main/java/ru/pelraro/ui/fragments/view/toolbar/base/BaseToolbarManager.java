/*
 * Toolbar manager that changes nothing on screen: it passes null for both the activity and the
 * configuration to its superclass. Every hook is empty except inflateMenu, which adds the mails
 * menu. The constructor is protected, so instances come only from this package or from subclasses.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.util.log.Log;

public class BaseToolbarManager extends ToolbarManager {

    private static final Log LOG = Log.getLog("BaseToolbarManager");

    protected BaseToolbarManager() {
        super(null, null);
    }

    @Override
    public void attachToView(View view) {
    }

    @Override
    public void detachFromView(View view) {
    }

    @Override
    public void updateView(View view) {
    }

    @Override
    public void hideToolbar() {

    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.mails, menu);
    }

    @Override
    public void initialize() {

    }
}
