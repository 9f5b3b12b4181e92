/*
 * Connects an edit-operation confirmation screen to its interactor. The constructor builds the
 * interactor and subscribes to its sender-names, message-count and completed channels, and each
 * handler turns a Result into one view call. User actions go the other way: initialization and
 * confirmation are passed to the interactor, while cancel only closes the view. Null results are
 * ignored. A failed sender-names result shows an error, a failed count hides the count, and a
 * failed completion does nothing.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.kit.result.tools.Result;
import ru.pelraro.logic.content.impl.EditOperation;

public class OperationConfirmPresenterImpl implements OperationConfirmPresenter{

    private final View view;
    private final OperationConfirmInteractor interactor;

    public OperationConfirmPresenterImpl(InteractorFactory interactorFactory, View view, EditOperation editOperation, boolean showInitialConfirm) {
        this.view = view;
        this.interactor = interactorFactory.createOperationConfirmInteractor(editOperation, showInitialConfirm);
        interactor.getSenderNamesChannel().observe(this::handleConfirmationText);
        interactor.getMessagesCountChannel().observe(this::handleRemoveCount);
        interactor.getCompletedChannel().observe(this::handleSuccess);
    }
    private void handleConfirmationText(Result result) {
        if (result == null) return;
        if (result.isSuccess()) {
            // A success on this channel must carry a String array, or this cast throws.
            String[] texts = (String[])((Result.Success) result).getResult();
            view.showConfirmationText(texts);
        } else {
            view.showError();
        }
    }

    private void handleRemoveCount(Result asyncResult) {
        if (asyncResult == null) return;
        if (asyncResult.isSuccess()) {
            MessageCountInfo event = (MessageCountInfo)((Result.Success) asyncResult).getResult();
            int sendersCount = event.getSendersCount();
            int messagesCount = event.getMessagesCount();
            view.showRemoveCount(sendersCount, messagesCount);
        } else {
            view.hideRemoveCount();
        }
    }

    private void handleSuccess(Result result) {
        if (result == null) return;
        if (result.isSuccess()) {
            view.success();
        }
    }

    @Override
    public void onInitialization() {
        interactor.onInitialization();
    }

    @Override
    public void onCancel() {
        view.close();
    }

    @Override
    public void onConfirmed(boolean skipConfirmation) {
        interactor.confirm(skipConfirmation);
    }

}
