/*
 * Edits a new message on the filled-mail flow, dismissing the keyguard and building the fragment
 * from the raw intent extras.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.WindowManager;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

@AndroidEntryPoint
public class EditNewMailActivity extends Hilt_EditNewMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail wayToOpenNewEmail) {
        // Overriding this form skips FilledMailActivity's extra_new_mail_params lookup; the extras
        // Bundle, possibly null, goes straight to the fragment.
        return EditNewMailFragment.newInstance(getIntent().getExtras());
    }
}
