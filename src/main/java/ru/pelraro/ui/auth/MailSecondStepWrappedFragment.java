/*
 * Holds back the inherited web view setup until WebViewCreatorWraper runs its after-inflate
 * callback, which then calls super.initWebView with the same view.
 */
package ru.pelraro.ui.auth;

import android.view.View;

import ru.pelraro.auth.webview.MailSecondStepFragment;
import ru.pelraro.ui.webview.WebViewCreatorWraper;

public class MailSecondStepWrappedFragment extends MailSecondStepFragment {

    @Override
    protected void initWebView(View v) {
        new WebViewCreatorWraper(getActivity()).runAfterInflate(() -> delegateToSuper(v));
    }

    private void delegateToSuper(View v) {
        super.initWebView(v);
    }
}
