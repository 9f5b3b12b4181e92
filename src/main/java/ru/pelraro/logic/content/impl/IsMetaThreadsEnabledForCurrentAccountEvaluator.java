/*
 * Performs the same meta thread check as the profile-based evaluator, but ignores its argument and
 * takes the profile from the current mailbox context of the shared CommonDataManager.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class IsMetaThreadsEnabledForCurrentAccountEvaluator implements LogEvaluator<String> {
    private final Context context;
    private boolean aborted;

    public IsMetaThreadsEnabledForCurrentAccountEvaluator(Context context) {
        this.context = context;
    }

    @Override
    public String evaluate(String ignored) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        // With no current profile, the result is "false" and abort returns true until the next
        // evaluate call.
        aborted = profile == null;
        return (!aborted && ThreadPreferenceActivity.isMetaThreadEnabled(context, profile)) ? "true" : "false";
    }

    @Override
    public boolean abort() {
        return aborted;
    }
}
