/*
 * Feedback compose screen that sits directly on WriteActivity rather than the filled-mail flow, so
 * no intent parameters are read; it builds an argument-free FeedbackFragment and needs no web
 * view.
 */
package ru.pelraro.ui.writemail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;

@AndroidEntryPoint
public class FeedbackActivity extends Hilt_FeedbackActivity {

    @Override
    protected NewMailFragment createNewMailFragment(WayToOpenNewEmail wayToOpenNewEmail) {
        return FeedbackFragment.newInstance();
    }

    @Override
    protected boolean isWebViewRequired() {
        return false;
    }
}
