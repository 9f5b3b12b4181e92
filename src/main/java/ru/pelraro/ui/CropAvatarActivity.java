/*
 * Hosts the avatar-cropping fragment under a themed toolbar and the default status bar. Pressing
 * back first tells the crop fragment to remove its temporary file and only then lets the activity
 * handle back as usual, so the fragment must be in the layout under the crop_avatar_fragment id.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import ru.pelraro.ui.fragments.mailbox.CropAvatarFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;

public class CropAvatarActivity extends BaseMailActivity {
    @Override
    public void onBackPressed() {
        ((CropAvatarFragment) getSupportFragmentManager().findFragmentById(com.my.mail.R.id.crop_avatar_fragment)).removeTempFile();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.my.mail.R.layout.crop_avatar_activity);
        new ToolbarConfigurator().setupThemeConfigToolbar(this, (ToolbarWithTitleView) findViewById(com.my.mail.R.id.toolbar));
        StatusBarConfigurator.applyDefaultConfiguration(this);
    }
}
