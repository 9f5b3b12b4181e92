package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;

/**
 * Installs the app's uncaught-exception handler, which logs the crash and then hands it to the
 * handler that was installed before.
 */
class SetUpExceptionHandler implements SetUp {

    @Override
    public void setUp(@NonNull MailApplication app) {
        Thread.setDefaultUncaughtExceptionHandler(
                Log.createUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }
}
