package ru.pelraro.logic.navigation.pending;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a link that matched the trusted urls of the configuration; analytics tell these apart
 * from other started activities.
 */
public class TrustedUrlStartActivityPendingAction extends StartActivityPendingAction {

    public TrustedUrlStartActivityPendingAction(Context context, Intent intent) {
        super(context, intent);
    }
}
