/*
 * Hands the caller identification to the common data manager on the first time the app comes to
 * the foreground. It also passes whether the foreground activity's intent matches
 * isFromVkBindIntent. Later foreground events and all background events do nothing.
 */
package ru.pelraro.util.analytics;

import android.app.Activity;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.feature.reversed.matching.MatchingExtKt;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class AppStartStatisticSender implements StackedActivityLifecycleHandler.AppVisibilityListener {
    private final CallerIdentification callerIdentification;
    /**
     * Set before the work runs, so each instance performs the hand-off at most once.
     */
    private Boolean startSent = false;

    public AppStartStatisticSender(CallerIdentification callerIdentification) {
        this.callerIdentification = callerIdentification;
    }

    @Override
    public void onForeground(Activity activity) {
        if (!startSent) {
            startSent = true;
            DataManager dataManager = Locator.from(activity).locate(CommonDataManager.class);
            boolean isFromVkBindIntent = MatchingExtKt.isFromVkBindIntent(activity.getIntent());
            dataManager.setCallerIdentification(callerIdentification, isFromVkBindIntent);
        }
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
