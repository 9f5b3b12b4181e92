/*
 * Forwards configuration pattern-syntax and parsing errors to the analytics service that
 * MailAppDependencies returns for the stored context. Each call looks that service up again
 * instead of keeping a reference.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.mailapp.AnalyticsSender;

public class AnalyticsSenderImpl implements AnalyticsSender{

    /**
     * Held for the object's lifetime and used only to resolve the analytics service on each send.
     */
    private Context mContext;

    public AnalyticsSenderImpl(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void sendConfigPatternSyntaxError(String configProperty, String pattern, String errorDetail) {
        MailAppDependencies.analytics(getContext()).sendConfigPatternSyntaxError(configProperty, pattern, errorDetail);
    }

    @Override
    public void sendParsingConfigError(String fileName, String errorMessage, String url) {
        MailAppDependencies.analytics(getContext()).sendParsingConfigError(fileName, errorMessage, url);
    }
}
