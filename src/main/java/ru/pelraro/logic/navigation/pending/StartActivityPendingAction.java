/*
 * Holds a prepared Intent and the open method it was tagged with, which defaults to UNKNOWN.
 * perform launches the intent through the executor, and the executor adds its extras.
 * createPendingAction adds the same extras itself and wraps the intent in a PendingIntent built on
 * the stored context.
 */
package ru.pelraro.logic.navigation.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.kit.routing.PendingAction;
import ru.pelraro.kit.routing.PendingIntentWrapper;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;

public class StartActivityPendingAction implements NavigatorPendingAction {

    private final Context context;

    private final Intent intent;

    private final OpenMethod openMethod;

    public StartActivityPendingAction(Context context, Intent intent) {
        this(context, intent, OpenMethod.UNKNOWN);
    }

    public StartActivityPendingAction(Context context, Intent intent, OpenMethod openMethod) {
        this.context = context;
        this.intent = intent;
        this.openMethod = openMethod;
    }

    @Override
    public OpenMethod resolveOpenMethod() {
        return openMethod;
    }

    @Override
    public PendingAction createPendingAction(ContextExecutor contextExecutor, int requestCode, int flags) {
        // The stored Intent object itself is modified and wrapped, so the added extras stay on it
        // for any later perform call.
        Intent intent = createIntent(contextExecutor);
        PendingIntent pendingIntent = PendingIntentCreator.getActivityWithBackgroundStart(
                context,
                requestCode,
                intent,
                flags,
                true);
        return new PendingIntentWrapper(pendingIntent);
    }

    private Intent createIntent(ContextExecutor contextExecutor) {
        // The extras are read from the executor at call time; bundle keys replace any keys of the
        // same name already on the intent.
        Bundle extras = contextExecutor.getExtras();
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void perform(ContextExecutor contextExecutor) {
        contextExecutor.startActivity(intent);
    }
}
