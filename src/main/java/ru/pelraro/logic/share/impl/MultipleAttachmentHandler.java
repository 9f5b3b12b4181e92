/*
 * Reads one attachment entry for each uri in the intent's clip data through AttachEntryExtractor,
 * then puts all the entries on the shared parameters builder.
 */
package ru.pelraro.logic.share.impl;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * Attaches every file of a multiple pick, which comes as the intent's clip data.
 */
public class MultipleAttachmentHandler extends BaseIntentHandler {

    protected MultipleAttachmentHandler(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    @Override
    void onIntentHandled() {
        ClipData clipData = getIntent().getClipData();
        ArrayList<MailAttacheEntry> entries = new ArrayList<>();
        try {
            // Clip items without a uri are skipped.
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    new AttachEntryExtractor(context, entries, uri).extract();
                }
            }
        } catch (SecurityException e) {
            parametersBuilder.setParsingException(e);
        }
        // setAttachments is not called when no entry was read.
        if (!entries.isEmpty()) {
            parametersBuilder.setAttachments(entries);
        }
    }

    @Override
    boolean suitsIntent(Intent intent) {
        ClipData clipData = intent.getClipData();
        // Only clip data with at least one item qualifies.
        return clipData != null && clipData.getItemCount() > 0;
    }
}
