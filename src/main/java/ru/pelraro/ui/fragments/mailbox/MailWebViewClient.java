/*
 * Serves the resources that a mail's HTML body requests inside a WebView and reports page load
 * timing. shouldInterceptRequest routes each URL through interceptResourceRequest. That method
 * answers cid references from the mail's inline attachments through a blocking load-attach
 * command, matching scripts from a script downloader, the quote icon, inline images from a
 * configurable response factory, and other network URLs as images from a file loader. Returning
 * null lets the WebView fetch the URL itself. The fragment is held weakly, and release drops the
 * transport, mailbox context and AMP callback so later loads stop.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAnalyticInitializer;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.dependencies.ImageModuleActivityEntryPoint;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.imageloader.downloader.AsyncImageWebResourceResponseFactory;
import ru.pelraro.imageloader.downloader.DefaultImageWebResourceResponseFactory;
import ru.pelraro.imageloader.downloader.ImageWebResourceResponseFactory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.ui.webview.MailOverrideUrlLoadingDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

@SuppressWarnings("Convert2Diamond")
public class MailWebViewClient<T extends AbstractAccessFragmentCore> extends WebViewClient {
    /**
     * Group 5 captures the escaped recipient after the mailto query parameter of a web compose
     * link, and group 6 captures a whole plain mailto: URL with its prefix.
     */
    private static final Pattern mailtoPattern = Pattern.compile("((http|https)://(.*mail\\.ru|.*my\\.com)/(cgi-bin/sentmsg|compose/)\\?mailto=(.*?)$)|(mailto:.*$)");
    private static final Pattern ampScriptPattern = Pattern.compile("https://cdn.ampproject.org/.+\\.js");

    public static final Pattern INLINE_IMAGES_PATTERN = Pattern.compile("https://(.*?)mail.ru/cgi-bin/readmsg.*");
    private static final Log log = Log.getLog("WebViewClient");

    public interface MailStartLoadingCallback {

    }

    public interface MailFinishLoadingCallback {
        void onFinishLoading(MailWebViewClient client);
    }

    public interface InlineAttachProvider {
        Collection<Attach> getInlineAttaches();
    }

    public interface AMPCallback {
        void onAmpEvent();
    }

    /**
     * Group 1 is everything after the cid: prefix and is used as the attachment content id.
     */
    private static final Pattern cidPattern = Pattern.compile("cid:(.*)");
    private final MessageContentEntity messageContent;
    /**
     * Weak, so this client does not keep a destroyed fragment alive; release clears it.
     */
    private WeakReference<AbstractAccessFragmentCore> fragmentRef;
    private final MailApplication application;
    /**
     * mailboxContext and transport are volatile because release may null them while interception
     * reads them on the WebView's background thread.
     */
    private volatile MailboxContext mailboxContext;
    private final StickersImageLoader stickersImageLoader;
    private volatile Transport transport;
    /**
     * A copy-on-write set tolerates callbacks that add or remove themselves while onPageFinished
     * iterates, and it ignores duplicate registrations.
     */
    private final Set<MailFinishLoadingCallback> finishLoadingCallbacks = new CopyOnWriteArraySet<MailFinishLoadingCallback>();
    private final InlineAttachProvider inlineAttachProvider;
    private AMPCallback ampCallback;
    private final WebViewJavascriptDownloader javascriptDownloader;
    private final WebViewSquashQuotesDownloader squashQuotesDownloader;
    private final ImageWebResourceResponseFactory resourceResponseFactory;
    private final MailAnalyticsKt mailAnalytics;
    /**
     * Set in onPageStarted and subtracted in onPageFinished to report the load duration.
     */
    private long pageLoadStartTime;
    private final WebViewInlineImageDownloader inlineImageDownloader;
    /**
     * Read once at construction, so a later change of the authenticator setting does not affect
     * this client.
     */
    private boolean oauthEnabled;
    private final MailOverrideUrlLoadingDelegate overrideUrlLoadingDelegate;

    public MailWebViewClient(AbstractAccessFragmentCore fragment, MessageContentEntity messageContent, InlineAttachProvider inlineAttachProvider, WebViewInlineImageDownloader inlineImageDownloader, AMPCallback callback) {
        this.messageContent = messageContent;
        fragmentRef = new WeakReference<>(fragment);
        // The fragment must be attached: a null activity would fail on the next line.
        final FragmentActivity activity = fragment.getActivity();
        application = (MailApplication) activity.getApplicationContext();
        mailboxContext = application.getMailboxContext();
        stickersImageLoader = ImageModuleActivityEntryPoint.provideStickersImageLoader(activity);
        transport = MailboxProfileExtKt.createTransport(mailboxContext);
        this.inlineAttachProvider = inlineAttachProvider;
        this.ampCallback = callback;
        javascriptDownloader = new WebViewJavascriptDownloader(ampScriptPattern, application);
        squashQuotesDownloader = new WebViewSquashQuotesDownloader();
        mailAnalytics = Locator.from(application).locate(MailAnalyticInitializer.class).getMailAnalyticKt();
        // The login of the current profile is passed to whichever image response factory is chosen
        // below.
        final String account = mailboxContext.getProfile().getLogin();
        this.inlineImageDownloader = inlineImageDownloader;
        AuthenticatorConfig authenticatorConfig = AuthenticatorConfig.getInstance();
        oauthEnabled = authenticatorConfig.isOAuthEnabled();
        overrideUrlLoadingDelegate = new MailOverrideUrlLoadingDelegate(application, fragment, messageContent);

        // The configuration flag chooses between an asynchronous factory, which also gets memory
        // info, and the default one; the choice is fixed for this client's lifetime.
        if (ConfigurationRepository.from(application).getConfiguration().isMailViewInlineImagesAsyncLoading()) {
            resourceResponseFactory = new AsyncImageWebResourceResponseFactory(account, inlineImageDownloader, AppModuleEntryPoint.memoryInfoRepositoryFrom(application));
        } else {
            resourceResponseFactory = new DefaultImageWebResourceResponseFactory(account, inlineImageDownloader);
        }
    }

    private boolean shouldLoadInlineImage(String url) {
        // All three conditions must hold: OAuth on, inline attachments in the message, and a URL
        // the downloader recognises.
        return oauthEnabled && messageContent.hasInlineAttaches() && inlineImageDownloader.canHandle(url);
    }

    @Nullable
    private WebResourceResponse createResourceResponse(Attach attach, AttachRequest.Result result) {
        try {
            // Served as binary with the attachment's own content type, read from the file the
            // command loaded.
            WebResourceResponse resourceResponse = new WebResourceResponse(attach.getContentType(), "binary", new BufferedInputStream(new FileInputStream(result.getLoadFile())));
            setResponseOk(resourceResponse);
            return resourceResponse;
        } catch (FileNotFoundException e) {
            log.w(String.format("Could not find file '%s' file after loading", result.getLoadFile().getAbsoluteFile()));
        }
        // A missing file yields null, which leaves the cid URL to the WebView's own loading.
        return null;
    }

    /**
     * Checks run in a fixed order and the first match wins, so a cid URL is never treated as a
     * network image. A squash-quotes URL never reaches the image branches, and it returns null
     * when no activity is available.
     */
    private WebResourceResponse interceptResourceRequest(String url) {
        final Matcher matcher = cidPattern.matcher(url);
        if (matcher.matches()) {
            log.i(url + " loading intercepted");
            return loadCidAttach(matcher.group(1));
        }
        if (javascriptDownloader.matchesUrl(url)) {
            return loadJavascriptResource(url);
        }
        if (squashQuotesDownloader.isSquashQuotesUrl(url)) {
            final Activity activity = getActivity();
            if (activity != null) {
                return squashQuotesDownloader.createQuoteIconResponse(activity);
            }
        } else {
            if (shouldLoadInlineImage(url)) {
                return resourceResponseFactory.createResponse(url);
            } else if (URLUtil.isNetworkUrl(url)) {
                return loadRemoteImage(url);
            }
        }
        return null;
    }

    public static String extractMailtoRecipient(String url) {
        try {
            final Matcher matcher = mailtoPattern.matcher(url);
            if (matcher.matches()) {
                // Example: for "mailto:a%40b" group 5 is null, so group 6 is decoded to
                // "mailto:a@b", and the prefix stays in the result.
                final String escapedMailto = (matcher.group(5) != null) ? matcher.group(5) : matcher.group(6);
                if (escapedMailto != null) {
                    return URLDecoder.decode(escapedMailto, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        // Returns null when the URL matches neither form.
        return null;
    }


    private WebResourceResponse loadJavascriptResource(String url) {
        final WebResourceResponse resourceResponse = javascriptDownloader.loadScript(url);
        if (resourceResponse != null) {
            return resourceResponse;
        }
        // The AMP callback fires only when the script could not be served, and not after release,
        // which nulls it.
        if (ampCallback != null) {
            ampCallback.onAmpEvent();
        }
        return null;
    }

    private Attach findAttach(String cid) {
        // A linear scan returns the first attachment whose content id equals cid; cid is non-null
        // because it comes from a matched regex group.
        for (Attach attach : inlineAttachProvider.getInlineAttaches()) {
            if (cid.equals(attach.getCid())) {
                return attach;
            }
        }
        return null;
    }

    private WebResourceResponse loadCidAttach(String cid) {
        final Attach attach = findAttach(cid);
        if (attach != null) {
            // This call blocks the intercepting thread until the attach command finishes.
            final CommandStatus commandStatus = loadAttach(application, attach);
            // A null status, returned after release or on interruption, fails this check and is
            // logged as an error.
            if (commandStatus instanceof CommandStatus.OK) {
                return createResourceResponse(attach, (AttachRequest.Result) (commandStatus.getData()));
            } else {
                log.w(String.format("Error getting attach (cid %s): %s", cid, commandStatus));
            }
        } else {
            log.w(String.format("Attach (cid %s) not found in message content", cid));
        }
        return null;
    }

    private WebResourceResponse loadRemoteImage(String url) {
        final File loadedFile = stickersImageLoader.loadOriginalFile(new ImageParameters(url));
        // Only an existing, non-empty file is served, and it is always labelled PNG; otherwise
        // null leaves the URL to the WebView.
        if (loadedFile != null && loadedFile.exists() && loadedFile.length() > 0) {
            try {
                return new WebResourceResponse("image/png", "binary",
                        new BufferedInputStream(new FileInputStream(loadedFile)));
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    private CommandStatus loadAttach(Context context, Attach attach) {
        final RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        // Both volatile fields are read once into locals, so the null check and the command use
        // the same values even if release runs in between.
        final Transport currentTransport = transport;
        final MailboxContext currentMailboxContext = mailboxContext;
        if (currentTransport == null || currentMailboxContext == null) {
            return null;
        }
        final Command command = currentTransport.createLoadAttachCmd(context, currentMailboxContext, messageContent.getFrom(), messageContent.getId(), attach, null);
        CommandStatus result = null;
        try {
            // getOrThrow waits for the command result; on interruption or a failure in execution
            // the error is logged and null is returned.
            result = (CommandStatus) command.execute(arbiter).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.i("Unable to execute load attach command", e);
        }
        return result;
    }

    private void setResponseOk(WebResourceResponse response) {
        response.setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_OK, "OK");
    }

    public void addFinishLoadingCallback(MailFinishLoadingCallback callback) {
        this.finishLoadingCallbacks.add(callback);
    }

    public void release() {
        // After this, getActivity returns null and loadAttach returns null, so later cid requests
        // return null.
        fragmentRef.clear();
        transport = null;
        mailboxContext = null;
        ampCallback = null;
    }

    @Nullable
    protected Activity getActivity(){
        // Returns null once the fragment has been collected or release has cleared the reference.
        AbstractAccessFragmentCore fragment = fragmentRef.get();
        return fragment == null ? null : fragment.getActivity();
    }

    public void removeFinishLoadingCallback(MailFinishLoadingCallback callback) {
        this.finishLoadingCallbacks.remove(callback);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        log.d("onPageFinished: " + url);
        // Holds the finish timestamp, and the difference below is the duration: a start of 1000
        // and a finish of 1450 report 450 ms.
        final long elapsedTime = System.currentTimeMillis();
        // Callbacks run before the analytics report, in the set's iteration order.
        for (MailFinishLoadingCallback callback : finishLoadingCallbacks) {
            callback.onFinishLoading(this);
        }
        mailAnalytics.onMailViewWebPageLoadFinished(elapsedTime - pageLoadStartTime);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        log.d("onPageStarted: " + url);
        pageLoadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A null error is logged as unknown for both code and description, and default handling
        // still runs afterwards.
        final StringBuilder sb = new StringBuilder("Load resource: ")
                .append(request.getUrl())
                .append(" error code: ")
                .append(error == null ? "unknown" : error.getErrorCode())
                .append(" ")
                .append(error == null ? "unknown" : error.getDescription());
        log.e(sb.toString());
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Same logging as for network errors, using the HTTP status code and reason phrase; a null
        // response is logged as unknown.
        final StringBuilder sb = new StringBuilder("Load resource: ")
                .append(request.getUrl())
                .append(" http error code: ")
                .append(errorResponse == null ? "unknown" : errorResponse.getStatusCode())
                .append(" ")
                .append(errorResponse == null ? "unknown" : errorResponse.getReasonPhrase());
        log.e(sb.toString());
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        String relaxedSslHttpsPackage = "release";
        List<String> relaxedFlavors = Arrays.asList("alpha", "branchAlpha");
        if (relaxedFlavors.contains(relaxedSslHttpsPackage)) {
            handler.proceed();
        } else {
            if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                super.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The WebView calls this off the main thread for each subresource; the full URL string is
        // what the patterns are matched against.
        return interceptResourceRequest(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always returns true, so the WebView never navigates by itself and every link is handed
        // to the delegate.
        overrideUrlLoadingDelegate.shouldOverrideUrlLoading(url);
        return true;
    }
}
