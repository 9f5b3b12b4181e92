/*
 * Base fragment for screens built around a WebView, handling the failure paths of that setup.
 * onCreateView builds the subclass view through WebViewUtil; if that throws, the error goes to the
 * asserter and error reporter and handleFailure runs, which by default saves the WebView error
 * deeplink and finishes the activity. setupWebViewClient installs a MailWebViewClient from
 * WebViewClientFactory and keeps it so it is released when replaced or on detach. onResume exits
 * too if no view was created.
 */
package ru.pelraro.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Keep;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.Handler;

public abstract class AbstractWebViewHandlerFragment extends AbstractUndoHandlerFragment {

    private static final Log log = Log.getLog("AbstractWebViewHandlerFragment");

    @Inject
    DeeplinkInteractor deeplinkInteractor;
    /**
     * Kept so the previous client can be released; null before setup and after release.
     */
    private MailWebViewClient webViewClient;
    /**
     * Set only after createContentView returns, so it stays false when creation threw.
     */
    private boolean viewCreated = false;

    private void releaseWebViewClient() {
        if (webViewClient != null) {
            webViewClient.release();
            webViewClient = null;
        }
    }

    protected void handleFailure() {
        navigateBackAndFinish();
    }

    public void setupWebViewClient(
            WebView webView,
            MessageContentEntity messageContentEntity,
            MailWebViewClient.InlineAttachProvider inlineAttachProvider,
            WebViewInlineImageDownloader inlineImageDownLoader,
            MailWebViewClient.AMPCallback ampCallback
    ) {
        // The old client is released before the new one is built, so calling setup again does not
        // leave two live clients.
        releaseWebViewClient();
        webViewClient = WebViewClientFactory
                .from(getContext())
                .get(
                        this,
                        messageContentEntity,
                        inlineAttachProvider,
                        inlineImageDownLoader,
                        ampCallback
                );
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Stores the WebView error deeplink, then finishes the host activity; requireActivity() throws
     * if the fragment is not attached.
     */
    public void navigateBackAndFinish() {
        getDeeplinkInteractor()
                .saveDeeplink(InternalDeeplinkNavigation.WEBVIEW_ERROR_URI);
        requireActivity().finish();
    }

    protected DeeplinkInteractor getDeeplinkInteractor() {
        return deeplinkInteractor;
    }

    protected void reportInflateFailure() {
        AbstractErrorReporter.obtain(getContext())
                .builder().withTextRes(com.my.mail.R.string.webview_inflate_failed).report();
    }

    @Keep
    public MailWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void showSubmitFormNotSupportedDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(com.my.mail.R.string.app_name)
                .setMessage(getContext().getString(com.my.mail.R.string.submit_form_not_supported,
                                                   getContext().getString(com.my.mail.R.string.submit_form_not_supported_title_app_name)))
                .setCancelable(true)
                .setNeutralButton(com.my.mail.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create().show();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The result of perform() is cast to View; on the error path the handler returns null, so
        // the fragment has no view.
        return (View) WebViewUtil.create(getActivity())
                .createRequest(new Callable<View>() {
                    @Override
                    public View call() {
                        View view = createContentView(inflater, container, savedInstanceState);
                        viewCreated = true;
                        return view;
                    }
                })
                .setErrorHandler(new Handler<Throwable, View>() {
                    @Override
                    public View call(Throwable throwable) {
                        // The asserter config is picked by the name FragmentCreateViewFail, and
                        // the report attaches a log description built from the collector.
                        LogCollector logCollector = Locator.from(getContext()).locate(LogCollector.class);
                        AsserterFactory.create(Locator.locate(getContext(), AsserterConfigFactory.class).createByName("FragmentCreateViewFail")).report("AbstractWebViewHandlerFragment.createView", throwable, Descriptions.log(logCollector));
                        reportInflateFailure();
                        // handleFailure may be overridden; the default leaves the screen through
                        // navigateBackAndFinish.
                        handleFailure();
                        return null;
                    }
                })
                .perform();
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing on detach keeps the client from outliving the fragment it was made for.
        releaseWebViewClient();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Catches a resume after view creation failed: a subclass whose handleFailure does not
        // exit still leaves here, and on the default path navigateBackAndFinish may run a second
        // time.
        if (!viewCreated) {
            navigateBackAndFinish();
        }
    }
}
