package ru.pelraro.ui.webview;

import ru.pelraro.logic.content.DataManager;

/**
 * Web screen where the user picks a mailbox theme; the chosen theme is stored for the active
 * account and the screen closes.
 */
public interface ThemePickerPresenter extends AuthorizedWebViewPresenter {

    View getView();

    DataManager getDataManager();

    interface View extends AuthorizedWebViewPresenter.View {
    }
}
