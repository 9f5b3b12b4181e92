/*
 * Runs a task once WebViewUtil has created its WebView. If that fails, it shows a toast and closes
 * the activity. The Runnable is wrapped in a Callable that returns null so it fits the request
 * API, and the error handler receives whatever failure the request reports.
 */
package ru.pelraro.ui.webview;

import android.app.Activity;
import android.widget.Toast;

import com.my.mail.R;

import java.util.concurrent.Callable;

import ru.pelraro.ui.fragments.utils.WebViewUtil;
import ru.pelraro.utils.safeutils.Handler;

public class WebViewCreatorWraper {
    private final Activity activity;

    public WebViewCreatorWraper(Activity activity) {
        this.activity = activity;
    }

    public void runAfterInflate(final Runnable runnable){
        WebViewUtil.create(activity.getApplicationContext())
                .createRequest(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        runnable.run();
                        return null;
                    }
                })
                .setErrorHandler(new Handler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable arg) {
                        // The toast uses the application context so it can still be shown after
                        // finish() closes the activity.
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.webview_inflate_failed), Toast.LENGTH_LONG).show();
                        activity.finish();
                        return null;
                    }
                })
                .perform();
    }
}
