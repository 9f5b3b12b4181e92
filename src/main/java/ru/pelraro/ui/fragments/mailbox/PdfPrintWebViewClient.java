/*
 * WebView client for a print page. Once the page finishes loading, it hands the view's print
 * document adapter to its owner, and it serves any request ending in print_logo.png from the app's
 * assets. The owner is held weakly, so once the owner is collected or clearOwner is called, the
 * adapter is dropped and the logo falls back to default loading.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.res.AssetManager;
import android.print.PrintDocumentAdapter;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import ru.pelraro.util.log.Log;

public class PdfPrintWebViewClient extends WebViewClient {

    private final static Log LOG = Log.getLog("MailViewFragment");

    private final WeakReference<Owner> ownerRef;

    PdfPrintWebViewClient(Owner owner) {
        ownerRef = new WeakReference<>(owner);
    }

    private Context getOwnerContext() {
        Owner owner = ownerRef.get();
        return owner == null ? null : owner.getApplicationContext();
    }

    public void clearOwner() {
        ownerRef.clear();
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        LOG.d("PdfPrintWebViewClient onPageFinished");
        Owner owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        owner.onPrintAdapterReady(webView.createPrintDocumentAdapter());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String logoName = "print_logo.png";
        // The URL is matched by suffix, so any URL ending with this name gets the bundled asset,
        // and the WebView reads the returned stream.
        if (url.endsWith(logoName)) {
            try {
                Context context = getOwnerContext();
                if (context == null) {
                    // Returning null lets the WebView fetch the URL itself.
                    return null;
                }
                AssetManager assets = context.getAssets();
                InputStream input = assets.open(logoName);
                return new WebResourceResponse("image/*", "UTF-8", input);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    interface Owner {

        void onPrintAdapterReady(PrintDocumentAdapter adapter);

        Context getApplicationContext();
    }

}
