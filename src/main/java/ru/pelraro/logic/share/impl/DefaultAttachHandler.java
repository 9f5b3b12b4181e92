/*
 * Handles share intents that carry EXTRA_STREAM attachments. suitsIntent declines intents without
 * extras and plain text shares. It then records whether the stream is a single Uri or a list sent
 * with ACTION_SEND_MULTIPLE; onIntentHandled relies on that flag, so it must run after
 * suitsIntent, as onHandleIntent ensures. Each Uri is granted read permission when needed and
 * becomes an entry either as a vCard or through AttachEntryExtractor. The entries replace the
 * builder's attachments only when at least one was found.
 */
package ru.pelraro.logic.share.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;

class DefaultAttachHandler extends BaseIntentHandler {

    private final static Log log = Log.getLog("DefaultAttachHandler");
    /**
     * Set by suitsIntent and read by onIntentHandled; false until a matching intent is seen.
     */
    private boolean singleStream;

    protected DefaultAttachHandler(NewMailParameters.Builder builder, Context context) {
        super(builder, context);
    }

    /**
     * Only content Uris, and only on API 28 and above, get a read grant to this app's own package;
     * other Uris return at once.
     */
    private void grantUriReadPermission(final Uri uri) {
        if (!UriUtils.isContentUri(uri)) {
            return;
        }
        if (SdkUtils.isAtLeastApi28()) {
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Relative Uris and paths for which hasAttachDir is true add nothing. Uris typed text/x-vcard
     * go to extractVcards and all others to the extractor. The mime type is the intent's, so with
     * several streams it applies to every Uri.
     */
    private void checkAndAddUri(final ArrayList attachments, final Uri uri, final String mimeType) {
        log.d("checkUriAndGetAbsolutePath: uri=" + uri);
        DirectoryRepository directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
        if (!uri.isRelative() && !directoryRepository.hasAttachDir(uri.getPath())) {
            grantUriReadPermission(uri);
            if ("text/x-vcard".equals(mimeType)) {
                extractVcards(attachments, uri);
            } else {
                extractFromUri(attachments, uri);
            }
        }
    }

    private void extractFromUri(final ArrayList attachments, final Uri uri) {
        createExtractor(context, attachments, uri).extract();
    }

    /**
     * Queries every column and takes the first row's SIZE and display name, producing one remote
     * entry; no cursor or no row adds nothing.
     */
    private void extractVcards(ArrayList attachments, Uri uri) {
        log.d("extractVcards");
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getColumnNames();
                long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                String fileName = CursorUtils.getDisplayName(uri, cursor);
                String fileUri = uri == null ? "" : uri.toString();
                MailAttacheEntryRemote entryRemote = new MailAttacheEntryRemote(size, fileName, fileUri);
                attachments.add(entryRemote);
                log.d("extractVcards: vcard added");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The builder's attachments are replaced only when the Uri produced at least one entry;
     * otherwise they stay untouched.
     */
    private boolean handleSendAttachments(Bundle extras, String mimeType) {
        Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
        ArrayList entries = new ArrayList();
        checkAndAddUri(entries, uri, mimeType);
        log.d("handleAttachmentsFromSend: result size is " + entries.size());
        if (!entries.isEmpty()) {
            builder.setAttachments(entries);
            return true;
        }
        return false;
    }

    /**
     * The builder is updated only after every Uri was processed, so a SecurityException partway
     * through leaves the builder's attachments unchanged.
     */
    private boolean handleSendMultipleAttachments(final Intent intent, String mimeType) {
        ArrayList<MailAttacheEntry> searchTokens = new ArrayList<>();
        List<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        for (final Uri uri : uriList) {
            checkAndAddUri(searchTokens, uri, mimeType);
        }
        if (!searchTokens.isEmpty()) {
            builder.setAttachments(searchTokens);
            return true;
        }
        return false;
    }

    /**
     * Because isAttachAllowed returns false here, any bundle with a subject or text counts as a
     * text share and the intent is declined, even if it also has a stream. A subclass returning
     * true removes that rule.
     */
    private boolean isTextShare(final Bundle extras) {
        return !isAttachAllowed()
                && (extras.containsKey(Intent.EXTRA_SUBJECT) || extras.containsKey(Intent.EXTRA_TEXT));
    }

    /**
     * Package-visible factory, so a subclass in this package can override it to supply a different
     * extractor.
     */
    AttachEntryExtractor createExtractor(Context context, ArrayList<MailAttacheEntry> attachments, Uri uri) {
        return new AttachEntryExtractor(context, attachments, uri);
    }

    protected boolean isAttachAllowed() {
        return false;
    }

    /**
     * A SecurityException from reading any Uri is logged and stored on the builder as the parsing
     * exception instead of propagating.
     */
    @Override
    void onIntentHandled() {
        final String mimeType = getIntent().getType();
        try {
            if (singleStream) {
                handleSendAttachments(getIntent().getExtras(), mimeType);
            } else {
                handleSendMultipleAttachments(getIntent(), mimeType);
            }
        } catch (SecurityException e) {
            log.d(e.getMessage(), e);
            builder.setParsingException(e);
        }
    }

    @Override
    boolean suitsIntent(final Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        if (isTextShare(bundle)) {
            return false;
        }
        if (bundle.containsKey(Intent.EXTRA_STREAM) && bundle.get(Intent.EXTRA_STREAM) != null) {
            // Any stream that isn't an ArrayList is treated as a single Uri. An
            // ArrayList stream is handled only with ACTION_SEND_MULTIPLE; with other actions the
            // intent is declined.
            if (!(bundle.get(Intent.EXTRA_STREAM) instanceof ArrayList)) {
                singleStream = true;
                return true;
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                singleStream = false;
                return true;
            }
        }
        return false;
    }
}
