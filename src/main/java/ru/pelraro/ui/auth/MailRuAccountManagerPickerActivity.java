/*
 * Account picker activity that installs dynamic strings before the base class is created, takes
 * its resources from the application context, and loads a background image from the network into
 * picture_background, with a placeholder colour until it arrives.
 */
package ru.pelraro.ui.auth;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerPickerActivity;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.ui.BackgroundFromNetworkSetter;

public class MailRuAccountManagerPickerActivity
        extends AccountManagerPickerActivity {

    @Override
    public Resources getResources() {
        // Resources come from the application context, not from the activity's own context.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it is already in effect for everything the base class
        // does while it is being created.
        DynamicStringsFactoryInstaller.install(this);
        super.onCreate(savedInstanceState);
        setupBg();
    }

    private void setupBg() {
        BackgroundFromNetworkSetter.create(this, (ImageView) findViewById(R.id.picture_background),
                R.color.bg_placeholder).apply();
    }
}
