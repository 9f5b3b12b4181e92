/*
 * Hosts the security settings screen: on each creation it inflates the container layout, puts a
 * new SecuritySettingsFragment in it and records a security-view analytics event.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.BaseMailActivity;

public class SecuritySettingsActivity extends BaseMailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_settings);
        replaceFragment(R.id.fragment_container, new SecuritySettingsFragment());
        MailAppDependencies.analytics(getApplicationContext()).securityView();
    }
}
