/*
 * Accepts ACTION_SEND intents whose type is missing or "text/html". It copies their body text and
 * subject into the shared builder, leaving recipients and attachments untouched.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.logic.share.NewMailParameters;

class FlipboardShareHandler extends BaseIntentHandler {
    protected FlipboardShareHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    void onIntentHandled() {
        parametersBuilder.setBody(getBodyText(getIntent()));
        parametersBuilder.setSubject(getSubject(getIntent()));
    }

    @Override
    boolean suitsIntent(Intent intent) {
        // The null check comes first, so a typeless intent matches instead of throwing on equals.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && (intent.getType() == null || intent.getType().equals("text/html"))) {
            return true;
        }
        return false;
    }
}
