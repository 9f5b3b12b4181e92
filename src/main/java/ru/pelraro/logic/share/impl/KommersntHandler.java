/*
 * Handles two kinds of text shares. A "png/image" intent with text but no stream only sets subject
 * and body. An intent with subject, text and an absent or non-null stream is also checked by
 * DefaultAttachHandler and, once handled, processed by its attachment code. suitsIntent records
 * the chosen path in useAttachHandler, which onIntentHandled reads, so the two calls must happen
 * in that order.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import ru.pelraro.logic.share.NewMailParameters;

class KommersntHandler extends DefaultAttachHandler {

    private boolean useAttachHandler;
    private CharSequence subjectText;
    private CharSequence bodyText;

    protected KommersntHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    protected boolean isAttachAllowed() {
        return true;
    }

    @Override
    void onIntentHandled() {
        // On the attachment path only the parent's handling runs; the cached subject and body are
        // used only on the other path.
        if (useAttachHandler) {
            super.onIntentHandled();
        } else {
            parametersBuilder.setBody(bodyText);
            parametersBuilder.setSubject(subjectText);
        }
    }

    @Override
    boolean suitsIntent(Intent intent) {
        BaseBundle extras = intent.getExtras();
        // First path: image-typed share carrying text but no stream key.
        if (extras != null && "png/image".equals(intent.getType()) && (!extras.containsKey(Intent.EXTRA_STREAM) && extras.containsKey(Intent.EXTRA_TEXT))) {
            useAttachHandler = false;
            subjectText = getSubject(intent);
            bodyText = getBodyText(intent);
            return true;
        }
        // A stream key that is present but mapped to null rejects the intent here.
        if (extras != null &&
                extras.containsKey(Intent.EXTRA_SUBJECT) &&
                extras.containsKey(Intent.EXTRA_TEXT) &&
                (!extras.containsKey(Intent.EXTRA_STREAM) || extras.get(Intent.EXTRA_STREAM) != null)) {
            subjectText = getSubject(intent);
            bodyText = getBodyText(intent);
            useAttachHandler = true;
            // The final answer is the parent's own check, yet useAttachHandler stays true even if
            // the parent declines.
            return super.suitsIntent(intent);
        }
        return false;
    }
}
