/*
 * Base for segues that need a Context. It keeps a strong reference to the context for its whole
 * lifetime. The two-argument getPendingAction is routed to createPendingAction and the additional
 * data is dropped, so subclasses that need that data override it.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import ru.pelraro.logic.navigation.NavigatorPendingAction;

public abstract class ContextualSegue implements Segue {

    private final Context context;

    public ContextualSegue(@NonNull Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public NavigatorPendingAction getPendingAction(String link, Map<String, String> additionalData) {
        return createPendingAction(link);
    }
}
