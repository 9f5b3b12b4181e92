/*
 * Fills recipients, subject and body of a new mail from send and mailto intents. suitsIntent both
 * decides whether an intent fits and, as a side effect, parses it into the private fields.
 * onIntentHandled later copies those fields into the shared parameters builder, so suitsIntent
 * must run first on the same intent. Plain-text ACTION_SEND and non-mailto ACTION_SENDTO yield
 * only recipients. ACTION_VIEW or ACTION_SENDTO with a mailto URI go through MailToParser for to,
 * cc, bcc, subject and body.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.logic.share.NewMailParameters;

class DefaultSendHandler extends BaseIntentHandler {

    private String[] toAddresses;
    private String[] ccAddresses;
    private String[] bccAddresses;
    private String subject;
    private String body;

    protected DefaultSendHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    private String[] getEmailExtras(Bundle extras) {
        // EXTRA_EMAIL may be stored as a single String or as a String array; a single value is
        // wrapped in a one-element array, and an absent key gives null.
        Object value = extras.get(Intent.EXTRA_EMAIL);
        if (value instanceof String) {
            return new String[] {(String) value};
        }
        return (String[]) value;
    }

    /**
     * EXTRA_EMAIL is tried first and the data URI second. With neither extras nor data the result
     * is an empty array, while extras lacking EXTRA_EMAIL with no data give null.
     */
    private String[] getRecipientsFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Uri data = intent.getData();
        String[] to = null;
        if (extras != null) {
            to = getEmailExtras(extras);
            if (to == null && data != null) {
                to = getRecipientsFromUri(data);
            }
        } else {
            if (data != null) {
                to = getRecipientsFromUri(data);
            } else {
                to = new String[]{};
            }
        }
        return to;
    }

    private String[] getRecipientsFromUri(Uri data) {
        return new String[] {data.getSchemeSpecificPart()};
    }

    private void parseMailTo(Intent intent) {
        MailToParser parser = new MailToParser();
        parser.parse(intent.getData());
        if (parser.getTo() != null) {
            toAddresses = parser.getTo().split(",");
        }
        if (parser.getCc() != null) {
            ccAddresses = parser.getCc().split(",");
        }
        if (parser.getBcc() != null) {
            bccAddresses = parser.getBcc().split(",");
        }
        subject = parser.getSubject();
        body = parser.getBody();
    }

    @Override
    void onIntentHandled() {
        parametersBuilder.setTo(toAddresses)
                .setCc(ccAddresses)
                .setBcc(bccAddresses)
                .setSubject(subject)
                .setBody(body);
    }

    @Override
    boolean suitsIntent(Intent intent) {
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if ("plain/text".equals(intent.getType())) {
                toAddresses = getRecipientsFromIntent(intent);
                return true;
            }
        } else
             if ((Intent.ACTION_VIEW.equals(intent.getAction()) ||
                Intent.ACTION_SENDTO.equals(intent.getAction())) &&
                intent.getData() != null &&
                "mailto".equals(intent.getData().getScheme())) {
            parseMailTo(intent);
            return true;
        } else if (Intent.ACTION_SENDTO.equals(intent.getAction())) {
            toAddresses = getRecipientsFromIntent(intent);
            return true;
        }
        // ACTION_SEND with any type other than "plain/text" ends here as unsuitable.
        return false;
    }
}
