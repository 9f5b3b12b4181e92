/*
 * Base for executors that hold a Context weakly and perform navigation. Callers fill getExtras,
 * and startActivity merges those extras into every intent before the subclass launches it.
 */
package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class ContextExecutor<T extends Context> {
    /**
     * Held weakly so the executor does not keep a screen alive; getContext may therefore return
     * null, and each subclass checks for it.
     */
    private final WeakReference<T> contextRef;
    /**
     * One mutable bundle per executor; anything added through getExtras applies to every later
     * startActivity call.
     */
    private final Bundle extras = new Bundle();

    public ContextExecutor(@NonNull T context) {
        contextRef = new WeakReference<>(context);
    }

    protected abstract void startActivityInternal(@NonNull Intent intent);

    public abstract void openChromeCustomTabs(@NonNull String url);

    public abstract void showError(String message);

    protected T getContext() {
        return contextRef.get();
    }

    public Bundle getExtras() {
        return extras;
    }

    public void startActivity(@NonNull Intent intent) {
        intent.putExtras(extras);
        startActivityInternal(intent);
    }
}
