/*
 * Adapts the file browser to the mail app's toolbar. initActionBar builds a ToolbarManager over
 * the custom toolbar, and the icon, spinner, header and menu getters read their resource ids from
 * that manager's configuration. onCreate closes the screen when external storage write permission
 * is missing and sets the opening animation; onPause sets the matching closing one.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.view.View;

import ru.pelraro.filemanager.FileBrowserActivity;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;

public class MailFileBrowserActivity extends FileBrowserActivity {
    /**
     * Created in initActionBar; every getter that reads the configuration relies on initActionBar
     * having run before it.
     */
    private ToolbarManager toolbarManager;

    private void configureStatusBar() {
        StatusBarConfigurator.applyDefaultConfiguration(this);
    }

    @Override
    protected int getBackIcon() {
        return toolbarManager.getConfiguration().getBackIcon();
    }

    @Override
    protected int getUpIcon() {
        return toolbarManager.getConfiguration().getBackIcon();
    }

    @Override
    protected int getLayoutRes() {
        return com.my.mail.R.layout.file_browser;
    }

    @Override
    protected int getSpinnerLayoutRes() {
        return toolbarManager.getConfiguration().getFileBrowserSpinnerLayout();
    }

    @Override
    protected int getHeaderItemRes() {
        return toolbarManager.getConfiguration().getFileBrowserHeaderLayout();
    }

    @Override
    protected void setupSpinner() {
        super.setupSpinner();
        // The whole spinner view forwards its clicks to folderSpinner, so a tap anywhere on it
        // opens the folder dropdown.
        spinnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderSpinner.performClick();
            }
        });
    }

    @Override
    protected void initActionBar() {
        View shadowView = findViewById(com.my.mail.R.id.action_bar_shadow);
        CustomToolbar toolbar = findViewById(com.my.mail.R.id.toolbar);
        // The title text is emptied here, and title display is switched off on the action bar
        // below.
        toolbar.setTitle("");
        toolbarManager = new ToolbarConfigurator().createToolbarManagerWithVisibility(this, toolbar, shadowView);

        // Registering the toolbar as the support action bar is what makes getSupportActionBar()
        // return it on the next line.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected int getMenuResId() {
        return toolbarManager.getConfiguration().getFileBrowserMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the slide-in animation pair for opening; onPause applies the matching pair for
        // closing.
        overridePendingTransition(com.my.mail.R.anim.activity_open_in, com.my.mail.R.anim.activity_exit_in);
        // Without permission to write to external storage, the screen closes straight away.
        if (!Permission.WRITE_EXTERNAL_STORAGE.isGranted(this)) {
            finish();
        }
        configureStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(com.my.mail.R.anim.activity_open_out, com.my.mail.R.anim.activity_exit_out);
    }
}
