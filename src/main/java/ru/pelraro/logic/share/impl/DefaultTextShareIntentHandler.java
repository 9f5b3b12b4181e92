/*
 * Accepts any intent whose extras carry text, title, subject or email, whatever its action. It
 * then fills body, subject and recipients through the base-class helpers. suitsIntent stores
 * nothing, so onIntentHandled reads everything again from getIntent().
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.share.NewMailParameters;

class DefaultTextShareIntentHandler extends BaseIntentHandler {

    protected DefaultTextShareIntentHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    /**
     * Only key presence is checked, so a key mapped to null still counts; null extras never match.
     */
    private boolean hasTextExtras(Bundle extras, String mimeType) {
        return extras != null && (
                extras.containsKey(Intent.EXTRA_TEXT) ||
                extras.containsKey(Intent.EXTRA_TITLE) ||
                extras.containsKey(Intent.EXTRA_SUBJECT) ||
                extras.containsKey(Intent.EXTRA_EMAIL));
    }

    @Override
    void onIntentHandled() {
        parametersBuilder.setBody(getBodyText(getIntent()));
        parametersBuilder.setSubject(getSubject(getIntent()));
        parametersBuilder.setTo(getEmailRecipients(getIntent()));
    }

    @Override
    boolean suitsIntent(Intent intent) {
        if (hasTextExtras(intent.getExtras(), intent.getType())) {
            return true;
        }
        return false;
    }
}
