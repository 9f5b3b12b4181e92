/*
 * Queries the provider behind the intent's content uri and turns the first row into a remote
 * attachment entry, with its size and name read through CursorUtils, which it then puts on the
 * parameters builder.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * Attaches the file that a picked content uri points at, read through its provider.
 */
public class SelectAttachmentHandlerCursor extends BaseIntentHandler {

    protected SelectAttachmentHandlerCursor(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    /**
     * When the provider has no such column, the size falls back to 0 and the name to the uri's
     * last segment. A null uri gives an empty uri string.
     */
    protected MailAttacheEntryRemote createRemoteEntry(Uri uri, Cursor cursor) {
        long size = CursorUtils.getSize(cursor);
        String name = CursorUtils.getDisplayName(uri, cursor);
        return new MailAttacheEntryRemote(size, name, uri == null ? "" : uri.toString());
    }

    @Override
    void onIntentHandled() {
        Uri uri = getIntent().getData();
        ArrayList<MailAttacheEntry> entries = new ArrayList<>();
        // try-with-resources closes the cursor. A null cursor or an empty result adds nothing.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                entries.add(createRemoteEntry(uri, cursor));
            }
        } catch (SecurityException e) {
            parametersBuilder.setParsingException(e);
            return;
        }
        if (!entries.isEmpty()) {
            parametersBuilder.setAttachments(entries);
        }
    }

    @Override
    boolean suitsIntent(Intent intent) {
        // Only a data uri with the content scheme qualifies, since the entry is read through a
        // content provider query.
        return intent.getData() != null && "content".equals(intent.getScheme());
    }
}
