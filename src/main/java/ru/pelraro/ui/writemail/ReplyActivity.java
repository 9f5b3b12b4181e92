/*
 * Activity whose editor-creation hook chooses between two reply fragments. Each fragment receives
 * the mail parameters, any smart-reply parameters carried in the intent, the opening route and
 * analytics.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

@AndroidEntryPoint
public class ReplyActivity extends Hilt_ReplyActivity {

    /**
     * Reads the smart-reply parameters from the intent extra. The result is null when the extra is
     * absent, and the fragment factories receive that null unchanged.
     */
    private SmartReplyFragmentParams getSmartReplyParams() {
        return getIntent().getParcelableExtra("extra_smart_reply_params");
    }

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters,
                                                    WayToOpenNewEmail wayToOpenNewEmail) {
        // A generic OTHER route is reported as REPLY, so the fragment and its analytics treat this
        // screen as a reply; any other route passes through unchanged.
        if (WayToOpenNewEmail.OTHER == wayToOpenNewEmail) {
            wayToOpenNewEmail = WayToOpenNewEmail.REPLY;
        }
        MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
        // When isPreviousFolderDrafts() is true the ReplyFromSentFolderMailFragment variant is
        // built, otherwise the plain ReplyMailFragment. Both factories take identical arguments.
        return isPreviousFolderDrafts() ?
                ReplyFromSentFolderMailFragment.newInstance(parameters, getSmartReplyParams(), wayToOpenNewEmail, analytics) :
                ReplyMailFragment.newInstance(parameters, getSmartReplyParams(), wayToOpenNewEmail, analytics);
    }

}
