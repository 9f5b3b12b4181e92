/*
 * Wires up the sign-in experiment. Each public method builds and runs an experiment named
 * "Experiment_simple_signin" for the "hotmail" flavour, passing one action for the experiment
 * branch and one for the fallback. The URI variant tags a link with the experiment id and a true
 * or false flag. The activity variant logs the branch to analytics and shows the matching sign-in
 * screen.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.auth.MailRuLoginActivity;

public class LoginExperiment {

    private void runExperiment(Context context, Runnable experimentRunnable, Runnable defaultRunnable) {
        // Only the application context reaches the builder, its storage and its filters.
        Experiment.builder(context.getApplicationContext())
                .setName("Experiment_simple_signin")
                .addFlavour("hotmail")
                .setFallbackAction(defaultRunnable)
                .setExperimentAction(experimentRunnable)
                .execute();
    }

    public void appendExperimentParams(Context context, final Uri.Builder uriBuilder) {
        // Both branches add the same two query parameters; only the isExperiment value differs,
        // "true" or "false".
        runExperiment(context,
                new AddParamAction(uriBuilder, true),
                new AddParamAction(uriBuilder, false));
    }

    public void startExperiment(MailRuLoginActivity activity) {
        runExperiment(activity,
                new ExperimentAction(activity),
                new DefaultAction(activity));
    }

    private abstract static class ActivityAction implements Runnable{

        MailRuLoginActivity mActivity;

        ActivityAction(MailRuLoginActivity activity) {
            mActivity = activity;
        }

        Context getContext() {
            return mActivity;
        }
    }

    private static class AddParamAction implements Runnable {

        private Uri.Builder mBuilder;
        private boolean mIsExperiment;

        AddParamAction(Uri.Builder builder, boolean isExperiment) {
            mBuilder = builder;
            mIsExperiment = isExperiment;
        }

        @Override
        public void run() {
            // Changes the caller's builder in place, so running the action twice would append the
            // parameters twice.
            mBuilder.appendQueryParameter("ExperimentID", "Experiment_simple_signin");
            mBuilder.appendQueryParameter("isExperiment", String.valueOf(mIsExperiment));
        }
    }

    private static class ExperimentAction extends ActivityAction {

        ExperimentAction(MailRuLoginActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            // Analytics is reported before the screen switch, with true here and false in
            // DefaultAction.
            MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(true);
            mActivity.showExperimentalSignin();
        }
    }

    private static class DefaultAction extends ActivityAction {

        DefaultAction(MailRuLoginActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(false);
            mActivity.showDefaultSignin();
        }
    }
}
