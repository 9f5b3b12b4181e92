/*
 * Error reporter type that adds an option to silence the error sound to the base builder.
 * Instances are looked up through Locator, and subclasses supply flush.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.utils.Locator;

public abstract class AbstractErrorReporter extends BaseAppReporter<AbstractErrorReporter.Builder> implements ErrorReporter {

    public AbstractErrorReporter(@NonNull Context context) {
        super(context);
    }

    /**
     * Looks up the instance registered under this class in the Locator for the given context.
     */
    public static AbstractErrorReporter obtain(Context context) {
        return Locator.from(context).locate(AbstractErrorReporter.class);
    }

    @Override
    public abstract void flush();

    /**
     * Self-typed builder, so chained calls keep returning this Builder type and disableSound stays
     * reachable.
     */
    public interface Builder extends ErrorBuilder<Builder> {

        Builder disableSound();

    }

}
