/*
 * Receives the stages of sending the app-start event, logs each one and reports all of them except
 * a skipped request to the analytics service from MailAppDependencies. Error and send reasons are
 * enum constants that LowercaseEvaluator turns into lowercase names before they are reported.
 * onSendStart carries a SendReason, and onSendError carries an ErrorReason.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Locale;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;

public class AppStartAnalyticsDelegate {

    private final Context context;
    private final Log log = Log.getLog("AppStartAnalyticsDelegate");

    public AppStartAnalyticsDelegate(Context context) {
        this.context = context;
    }

    @Keep
    private Context getContext() {
        return context;
    }

    /**
     * Only logs, and nothing is sent to analytics for a skipped request.
     */
    public void onRequestSkipped() {
        log.i("App start request will not be sent");
    }

    /**
     * For example, RETRY_LIMIT is reported as "retry_limit".
     */
    public void onSendError(ErrorReason reason) {
        log.w("Cannot send app start event because of '" + reason + "' reason");
        MailAppDependencies
                .analytics(getContext())
                .logSendingErrorAnalytics(new LowercaseEvaluator().evaluate(reason));
    }

    public void onSendSuccess() {
        log.i("App start event sent successfully");
        MailAppDependencies
                .analytics(getContext())
                .logSentSuccessfullyAnalytics();
    }

    public void onSendStart(SendReason reason) {
        log.i("Sending app start event by '" + reason + "' reason");
        MailAppDependencies
                .analytics(getContext())
                .logStartSendingAnalytics(new LowercaseEvaluator().evaluate(reason));
    }

    public enum ErrorReason {
        CANCELLED,
        EXCEPTION,
        ERROR,
        RETRY_LIMIT,
    }

    public enum SendReason {
        INITIAL,
        RETRY,
    }

    /**
     * Locale.ENGLISH keeps the lowercasing the same on every device locale, for example under a
     * Turkish locale. A null value becomes the text "null", and abort always returns false.
     */
    public static class LowercaseEvaluator implements LogEvaluator<Object> {

        @Override
        public String evaluate(Object data) {
            return data == null ? "null" : data.toString().toLowerCase(Locale.ENGLISH);
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
