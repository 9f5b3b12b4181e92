/*
 * Plain reporter with no error sound or session tracking; its builders are the base BaseBuilder.
 * Instances are looked up through Locator.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.utils.Locator;

public class AppReporter extends BaseAppReporter {

    public AppReporter(@NonNull Context context) {
        super(context);
    }

    public static AppReporter obtain(Context context) {
        return Locator.from(context).locate(AppReporter.class);
    }

    @Override
    public ErrorBuilder builder() {
        // Each call returns a new builder bound to this reporter's context and lifecycle handler.
        return new BaseAppReporter.BaseBuilder<>(getContext(), getLifecycleHandler());
    }
}
