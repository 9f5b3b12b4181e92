/*
 * Common base for share-intent handlers that each fill a shared NewMailParameters.Builder.
 * onHandleIntent stores the intent and asks the subclass through suitsIntent whether it applies.
 * Only then does it call onIntentHandled, which reads the stored intent with getIntent(). Static
 * helpers pull recipients, subject and body text from an intent's extras.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.share.AppIntentHandler;
import ru.pelraro.logic.share.NewMailParameters;

abstract class BaseIntentHandler implements AppIntentHandler {

    protected final Context context;
    protected final NewMailParameters.Builder builder;
    /** The same builder as {@link #builder}; handlers use either name. */
    protected final NewMailParameters.Builder parametersBuilder;
    private Intent intent;

    protected BaseIntentHandler(NewMailParameters.Builder builder, Context context) {
        this.builder = builder;
        this.parametersBuilder = builder;
        this.context = context;
    }

    /**
     * Requires the intent to have extras; the result is null when EXTRA_EMAIL is absent.
     */
    protected static String[] getEmailRecipients(final Intent intent) {
        return intent.getExtras().getStringArray(Intent.EXTRA_EMAIL);
    }

    /**
     * Prefers EXTRA_SUBJECT, then EXTRA_TITLE; returns null when there are no extras or neither
     * key is present.
     */
    public static CharSequence getSubject(final Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(Intent.EXTRA_SUBJECT)) {
                return extras.getCharSequence(Intent.EXTRA_SUBJECT);
            } else if (extras.containsKey(Intent.EXTRA_TITLE)) {
                return extras.getCharSequence(Intent.EXTRA_TITLE);
            }
        }
        return null;
    }

    public static CharSequence getBodyText(final Intent intent) {
        return intent.getExtras().getCharSequence(Intent.EXTRA_TEXT);
    }

    abstract void onIntentHandled();

    abstract boolean suitsIntent(final Intent intent);

    public Intent getIntent() {
        return intent;
    }

    @Override
    public boolean onHandleIntent(Intent intent) {
        // The intent is stored even when the handler declines, so getIntent() returns the last
        // intent offered.
        this.intent = intent;
        if (suitsIntent(intent)) {
            onIntentHandled();
            return true;
        }
        return false;
    }

    public void setIntent(final Intent intent) {
        this.intent = intent;
    }
}
