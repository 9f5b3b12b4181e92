/*
 * Compose screen prefilled from intent data: the one-argument createNewMailFragment reads a
 * serialized NewMailParameters and hands it to the two-argument overload, which subclasses replace
 * to pick their own fragment. It also reports whether the caller's folder extra marks drafts, and
 * sends an account-change access event built from the access fragment once the base onCreate has
 * run.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

@AndroidEntryPoint
public class FilledMailActivity extends Hilt_FilledMailActivity {

    protected NewMailParameters getNewMailParameters() {
        // Null when the extra is missing; a value of another type fails the cast with
        // ClassCastException.
        return (NewMailParameters) getIntent().getSerializableExtra("extra_new_mail_params");
    }

    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, WayToOpenNewEmail wayToOpenNewEmail) {
        return FilledMailFragment.newInstance(newMailParameters, wayToOpenNewEmail, MailAppDependencies.analytics(getApplicationContext()));
    }

    public boolean isPreviousFolderDrafts() {
        final long previousFolder = getIntent().getLongExtra("previous_folder", -1L);
        // The -1 default makes a missing extra give false; only exactly 500000 gives true.
        return previousFolder == 500000L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
    }

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail wayToOpenNewEmail) {
        return createNewMailFragment(getNewMailParameters(), wayToOpenNewEmail);
    }
}
