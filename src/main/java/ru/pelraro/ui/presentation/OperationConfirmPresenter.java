/*
 * Declares the presenter for confirming an edit operation and the view it drives: closing,
 * success, remove counts, confirmation text and errors.
 */
package ru.pelraro.ui.presentation;

public interface OperationConfirmPresenter {

    void onInitialization();

    void onCancel();

    void onConfirmed(boolean skipConfirmation);

    interface View {
        void close();

        void success();

        void showRemoveCount(int sendersCount, int messagesCount);

        void hideRemoveCount();

        void showConfirmationText(String[] data);

        void showError();
    }
}
