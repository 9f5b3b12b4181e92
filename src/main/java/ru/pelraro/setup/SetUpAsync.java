/*
 * Base for setup steps whose work runs off the calling thread: setUp starts an AsyncTask whose
 * doInBackground calls the subclass's setUpInBackground with the application.
 */
package ru.pelraro.setup;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;

public abstract class SetUpAsync implements SetUp {

    @Override
    public void setUp(final MailApplication app) {
        new SetUpAsyncTask(app, this).execute();
    }

    public abstract void setUpInBackground(MailApplication app);

    private static class SetUpAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Held weakly so the pending task does not keep the application reachable. If the
         * application has been collected by the time the task runs, setUpInBackground is skipped.
         */
        private final WeakReference<MailApplication> applicationRef;
        private final SetUpAsync setUpTask;

        SetUpAsyncTask(MailApplication app, SetUpAsync setUpTask) {
            applicationRef = new WeakReference<>(app);
            this.setUpTask = setUpTask;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MailApplication app = applicationRef.get();
            if (app != null) {
                setUpTask.setUpInBackground(app);
            }
            return null;
        }
    }

}
