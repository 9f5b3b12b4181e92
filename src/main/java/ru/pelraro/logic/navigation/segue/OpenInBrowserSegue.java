/*
 * Accepts any link and returns an action that opens it in a custom tab; it never returns null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;

public class OpenInBrowserSegue extends ContextualSegue {

    public OpenInBrowserSegue(@NonNull Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        return new OpenChromeCustomTabsPendingAction(getContext(), link);
    }
}
