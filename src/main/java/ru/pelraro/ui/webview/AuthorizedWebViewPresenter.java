/*
 * Contract between a web view screen and its presenter. The activity calls init, then load, and
 * calls onFinish when it finishes. The presenter drives the screen through the nested View, which
 * also opens file choosers.
 */
package ru.pelraro.ui.webview;

import android.content.Intent;

import ru.pelraro.webcomponent.chrome.file.chooser.FileChooserOpener;

public interface AuthorizedWebViewPresenter {

    void load();

    void init();

    void onFinish();

    interface View extends FileChooserOpener {

        void onNotAuthorized(String login);

        void close();

        void openIntent(Intent intent);

        void openDeeplink();

        void openLink(String url);

        void processError(String error);

        void setToolbarTitle(String title);

        void setProgressVisible(boolean visible);
    }

    void refresh();
}
