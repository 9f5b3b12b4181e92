/*
 * Forwarding compose screen on the filled-mail flow: FilledMailActivity supplies the parameters
 * read from the intent, and this overload turns them into a forward fragment that also receives
 * the app's analytics.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

@AndroidEntryPoint
public class ForwardActivity extends Hilt_ForwardActivity {
    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, WayToOpenNewEmail wayToOpenNewEmail) {
        return ForwardMailFragment.newForwardInstance(parameters, MailAppDependencies.analytics(getApplicationContext()));
    }
}
