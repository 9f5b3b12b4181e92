/*
 * Hosts a ViewFilterFragment built from the launching intent in a single fragment container, with
 * the default status bar setup.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterFragment;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;

public class FilterActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        StatusBarConfigurator.applyDefaultConfiguration(this);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, ViewFilterFragment.fromIntent(getIntent()));
        }
    }

}
