/*
 * Link span that sends taps through the app's Navigator rather than the platform's default URL
 * opening. A tap requests a pending action for the URL, performs it on the main thread when it is
 * delivered, and reports the URL to an optional listener.
 */
package ru.pelraro.util.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class OpenUrlSpan extends URLSpan {

    public interface UrlSelectionListener {
        void onUrlSelected(String url);
    }

    private final String url;
    private final Context context;
    private UrlSelectionListener listener;

    public OpenUrlSpan(Context context, String url, UrlSelectionListener listener) {
        super(url);
        this.url = url;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // super.onClick is not called; the action arrives asynchronously and is run with an
        // executor that wraps the span's context.
        Locator.from(context).locate(Navigator.class).findPathFor(url).observe(Schedulers.mainThread(), new SuccessObserver<NavigatorPendingAction>() {
            @Override
            public void onDone(NavigatorPendingAction action) {
                action.perform(new AppContextExecutor(context));
            }
        });
        // Called right after subscribing, so the listener hears of the URL without waiting for the
        // action to be performed.
        notifyListener();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set; skipping the base implementation leaves the text without the
        // underline URLSpan would draw.
        ds.setColor(ds.linkColor);
    }

    private void notifyListener() {
        UrlSelectionListener l = listener;
        if (l != null) {
            l.onUrlSelected(url);
        }
    }
}
