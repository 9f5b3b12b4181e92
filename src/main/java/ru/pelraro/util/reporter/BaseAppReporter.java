/*
 * Shows a user-facing message as a snackbar, falling back to a toast. A reporter holds the context
 * and the activity lifecycle handler, and builder() makes a fresh BaseBuilder that collects the
 * text, duration and an optional SnackbarUpdater. report sends analytics, then tries the given
 * snackbar updater, then the top activity if it is a SnackbarUpdater, and finally a Toast. build
 * and withSnackbarAction set flags that skip or suppress steps of this chain.
 */
package ru.pelraro.util.reporter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.Period;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public abstract class BaseAppReporter<T extends ErrorBuilder> {

    private final Context context;
    private final ActivityLifecycleHandler lifecycleHandler;

    public BaseAppReporter(@NonNull Context context) {
        this.context = context;
        // The context must be the MailApplication itself; any other context fails this cast.
        this.lifecycleHandler = ((MailApplication) context).getLifecycleHandler();
    }

    public Context getContext() {
        return context;
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return lifecycleHandler;
    }

    public abstract T builder();

    public static class BaseBuilder<T extends ErrorBuilder<T>> implements ErrorBuilder<T> {

        private final Context context;
        private final ActivityLifecycleHandler lifecycleHandler;

        /**
         * Short period unless withPeriod or buildWithoutText changes it.
         */
        private Period period = SHORT.INSTANCE;
        private String message = null;
        private SnackbarUpdater snackbarUpdater = null;
        private boolean forceToast = false;
        private boolean suppressFallback = false;

        public BaseBuilder(Context context, ActivityLifecycleHandler lifecycleHandler) {
            this.context = context;
            this.lifecycleHandler = lifecycleHandler;
        }

        @Override
        public T build() {
            // Sets forceToast, so report goes straight to a Toast and skips both snackbar
            // attempts.
            forceToast = true;
            return self();
        }

        @Override
        public T withSnackbarAction() {
            // Sets suppressFallback, so if neither snackbar path shows the message, no toast is
            // shown either.
            suppressFallback = true;
            return self();
        }

        @Override
        public T withFormattedText(int resId, Object... objects) {
            // Resolved right away, so a later withText or withTextRes replaces this message.
            message = context.getString(resId, objects);
            return self();
        }

        @Override
        public T withPeriod(Period period) {
            this.period = period;
            return self();
        }

        @Override
        public T withSnackbar(SnackbarUpdater snackbarUpdater) {
            this.snackbarUpdater = snackbarUpdater;
            return self();
        }

        @Override
        public T withText(String text) {
            message = text;
            return self();
        }

        @Override
        public T withTextRes(int messageResId) {
            message = context.getString(messageResId);
            return self();
        }

        @Override
        public T buildWithoutText() {
            // Only switches to the long period; no message is set here.
            return withPeriod(LONG.INSTANCE);
        }

        @Override
        public void report() {
            SnackbarParams snackbarParams = new SnackbarParams()
                    .setMessage(message)
                    .setDuration(period.getDuration(context));

            // Sent on every report, including ones with no message that show nothing.
            MailAppDependencies.analytics(context).sendUserAppReport();

            if (message != null) {
                // && binds tighter than ||, so the order is forceToast, then updater, then top
                // activity, then toast unless suppressed. Example: no updater, top activity not a
                // SnackbarUpdater, suppressFallback false gives a toast.
                if (forceToast || !tryUpdateSnackbar(snackbarParams) && !tryShowOnTop(snackbarParams) && !suppressFallback) {
                    // The toast length comes from getDelay, while snackbars use getDuration.
                    Toast.makeText(context, message, period.getDelay(context)).show();
                }
            }
        }

        private boolean tryUpdateSnackbar(SnackbarParams params) {
            // False when no updater was set or when it declines to show the snackbar.
            return snackbarUpdater != null && snackbarUpdater.showSnackbar(params);
        }

        private boolean tryShowOnTop(SnackbarParams params) {
            // Returns what the lifecycle handler gives back from running ShowOnTopAction on the
            // top activity.
            return lifecycleHandler.actionOnTopActivity(new ShowOnTopAction(params));
        }

        @SuppressWarnings("unchecked")
        protected T self() {
            // Unchecked cast; correct only when the subclass really is the T it declares, as
            // BuilderImpl does by overriding self.
            return (T) this;
        }

    }

    private static class ShowOnTopAction implements ActivityLifecycleHandler.ActivityAction<Boolean> {

        private final SnackbarParams params;

        private ShowOnTopAction(SnackbarParams params) {
            this.params = params;
        }

        /**
         * Shows the snackbar on the given activity only when it implements SnackbarUpdater;
         * otherwise reports false so the caller can fall back.
         */
        @Override
        public Boolean apply(WeakReference activityOptional) {
            // A missing reference counts as not shown.
            if (activityOptional == null) {
                return Boolean.FALSE;
            }
            Activity activity = (Activity) activityOptional.get();
            // A cleared reference yields null, which fails instanceof and ends in FALSE.
            if (activity instanceof SnackbarUpdater) {
                return ((SnackbarUpdater) activity).showSnackbar(params);
            }
            return Boolean.FALSE;
        }

    }

}
