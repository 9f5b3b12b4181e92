package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Intended to run early, before either AsyncTask class is first touched from another thread.
 */
class SetUpAsyncTaskHandlers implements SetUp {

    @Override
    public void setUp(final MailApplication app) {
        // Loads both AsyncTask classes so their static initialization runs on the calling thread
        try {
            Class.forName("android.os.AsyncTask");
            Class.forName("ru.pelraro.imageloader.AsyncTask");
        } catch (ClassNotFoundException e) {
        }
    }
}
