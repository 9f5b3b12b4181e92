package ru.pelraro.registration.ui;

/**
 * A registration screen that shows a blocking progress while a request runs.
 */
public interface ProgressActivityInterface {

    void showProgress(String message);

    void dismissProgress();
}
