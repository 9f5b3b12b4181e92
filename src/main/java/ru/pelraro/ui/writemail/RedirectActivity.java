/*
 * Hilt-injected activity whose only behaviour is overriding the editor-creation hook to return a
 * RedirectMailFragment built from the given mail parameters and the app analytics instance.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

@AndroidEntryPoint
public class RedirectActivity extends Hilt_RedirectActivity {

    @Override
    protected NewMailFragment createNewMailFragment(NewMailParameters parameters, WayToOpenNewEmail wayToOpenNewEmail) {
        // Analytics is resolved from the application context rather than from the activity itself.
        return RedirectMailFragment.newInstance(parameters, MailAppDependencies.analytics(getApplicationContext()));
    }

}
