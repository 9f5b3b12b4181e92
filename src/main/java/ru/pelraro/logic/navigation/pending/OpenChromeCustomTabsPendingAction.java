/*
 * Wraps one URL as an action that opens it in a custom tab. perform hands the URL straight to the
 * executor. createPendingAction builds the same tab intent from the stored context and wraps it in
 * a PendingIntent for a later launch.
 */
package ru.pelraro.logic.navigation.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.kit.routing.PendingAction;
import ru.pelraro.kit.routing.PendingIntentWrapper;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class OpenChromeCustomTabsPendingAction implements NavigatorPendingAction {

    private final Context context;
    private final String url;

    public OpenChromeCustomTabsPendingAction(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public OpenMethod resolveOpenMethod() {
        return OpenMethod.CHROME_TABS;
    }

    @Override
    public PendingAction createPendingAction(ContextExecutor contextExecutor, int requestCode, int flags) {
        // Builds on the context given to the constructor, not the executor's, and adds none of the
        // executor's extras, unlike StartActivityPendingAction.
        Intent intent = createIntent(context);
        // The request code and flags come from the caller and are passed through unchanged,
        // together with the trailing true.
        PendingIntent pendingIntent = PendingIntentCreator.getActivityWithBackgroundStart(
                context,
                requestCode,
                intent,
                flags,
                true);
        return new PendingIntentWrapper(pendingIntent);
    }

    private Intent createIntent(Context context) {
        return new CustomTab(url).buildIntent(context);
    }

    @Override
    public void perform(@NonNull ContextExecutor contextExecutor) {
        contextExecutor.openChromeCustomTabs(url);
    }
}
