/*
 * Turns a mailbox profile into "true" or "false" for a log value, depending on whether
 * ThreadPreferenceActivity reports meta threads as enabled for it.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class IsMetaThreadsEnabledEvaluator implements LogEvaluator<MailboxProfile> {
    private final Context context;
    private boolean aborted;

    public IsMetaThreadsEnabledEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(MailboxProfile mailboxProfile) {
        // A null profile gives "false" and sets aborted. abort reports the flag from the most
        // recent evaluate call.
        aborted = mailboxProfile == null;
        return (!aborted && ThreadPreferenceActivity.isMetaThreadEnabled(context, mailboxProfile)) ? "true" : "false";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
