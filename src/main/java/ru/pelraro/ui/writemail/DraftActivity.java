/*
 * Draft editing screen on the filled-mail flow: FilledMailActivity reads the parameters from the
 * intent and calls the overload here, which builds a DraftMailFragment; no web view is required.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

@AndroidEntryPoint
public class DraftActivity extends Hilt_DraftActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, WayToOpenNewEmail wayToOpenNewEmail) {
        final MailAppAnalytics analytics = MailAppDependencies.analytics(getApplicationContext());
        // The edit-view event is sent on every fragment creation, and the same analytics object is
        // then handed to the fragment.
        analytics.editMessageView();
        return DraftMailFragment.newInstance(parameters, analytics);
    }

    @Override
    protected boolean isWebViewRequired() {
        return false;
    }
}
