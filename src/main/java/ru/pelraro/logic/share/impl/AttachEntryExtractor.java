/*
 * Turns one shared Uri into at most one attachment entry appended to a caller-supplied list.
 * extract() first queries the content resolver for the data path, display name and size. If that
 * query yields no cursor or throws an unsupported-operation or illegal-argument exception, it
 * falls back on the Uri scheme: a local-file entry for file Uris, a remote entry for content Uris.
 * Files inside the app's data directory, and paths for which DirectoryRepository.hasAttachDir is
 * true, are never added as local files.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class AttachEntryExtractor {
    private static final Log log = Log.getLog("AttachEntryExtractor");

    private final Context context;
    /**
     * The caller's list, not a copy; extract() appends to it.
     */
    private final ArrayList attachments;
    private final Uri uri;
    private final DirectoryRepository directoryRepository;

    public AttachEntryExtractor(Context context, ArrayList attachments, Uri uri) {
        this.context = context;
        this.attachments = attachments;
        this.uri = uri;
        directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
    }

    private void addRemoteEntry(ArrayList attachments, Uri uri) {
        Cursor cursor = null;
        long size = 0;
        String displayName = null;
        try {
            final String[] projection = {
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
            };
            cursor = context.getContentResolver().query(this.uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                displayName = cursor.getString(nameIndex);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                size = cursor.getLong(sizeIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        String fileName = displayName == null ? this.uri.getLastPathSegment() : displayName;
        String fileUri = uri == null ? "" : uri.toString();
        MailAttacheEntryRemote entryRemote = new MailAttacheEntryRemote(size, fileName, fileUri);
        attachments.add(entryRemote);
    }

    /**
     * Rebuilds a java.net.URI from scheme and path only, dropping query and fragment, and opens it
     * as a File. Missing files and excluded locations add nothing. A URISyntaxException is printed
     * and likewise adds nothing.
     */
    private void addLocalFileEntry(ArrayList attachments, Uri uri) {
        try {
            URI javaUri = new URI(uri.getScheme(), null, uri.getPath(), null);
            File file = new File(javaUri);
            if (file.exists() && !directoryRepository.hasAttachDir(file.getAbsolutePath())
                    && !isAppPrivateFile(file)) {
                long fileSize = file.length();
                String fileName = file.getName();
                attachments.add(new MailAttacheEntryLocalFile(fileSize, fileName, file.getAbsolutePath(), uri.toString(), null));
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once a cursor was obtained, even if it has no rows and nothing was added, so
     * extract() then skips the scheme fallback. Returns false when the resolver returns null or
     * throws one of the two caught exception types.
     */
    private boolean extractFromContentQuery() {
        Cursor cursor = null;
        try {
            final String[] projections = {
                    MediaStore.MediaColumns.DATA,
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE
            };

            cursor = context.getContentResolver().query(uri, projections, null, null, null);
            if (cursor == null) {
                return false;
            }

            addEntriesFromCursor(attachments, uri, cursor);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            log.d(e.getMessage(), e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * A non-null DATA path decides by the file. An excluded location adds nothing and also skips
     * the remote fallback; an existing file becomes a local entry named by the cursor's display
     * name; a missing file becomes a remote entry. A missing DATA column or a null path yields a
     * remote entry, and an empty cursor adds nothing.
     */
    private void addEntriesFromCursor(ArrayList attachments, Uri uri, Cursor cursor) {
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (columnIndex >= 0) {
                String localPath = cursor.getString(columnIndex);
                if (localPath != null) {
                    File file = new File(localPath);
                    if (!directoryRepository.hasAttachDir(localPath) && !isAppPrivateFile(file)) {
                        if (file.exists()) {
                            String filename = CursorUtils.getDisplayName(uri, cursor);
                            attachments.add(createLocalFileEntry(file, filename));
                        } else {
                            attachments.add(createRemoteEntry(cursor, uri));
                        }
                    }
                    return;
                }
            }
            attachments.add(createRemoteEntry(cursor, uri));
        }
    }

    /**
     * Compares canonical paths, so symbolic links and ".." segments are resolved before the check.
     * The separator suffix keeps sibling directories out: with data dir /d/app, /d/app/f matches
     * but /d/app2/f does not. If a canonical path cannot be resolved, the file is treated as
     * private and excluded.
     */
    private boolean isAppPrivateFile(File file) {
        try {
            String path = file.getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            log.d(e.getMessage(), e);
            return true;
        }
    }

    /**
     * Size and name come from CursorUtils reading the current row; a null Uri gives an empty Uri
     * string.
     */
    private static MailAttacheEntryRemote createRemoteEntry(Cursor cursor, Uri uri) {
        long size = CursorUtils.getSize(cursor);
        String fileName = CursorUtils.getDisplayName(uri, cursor);
        return new MailAttacheEntryRemote(size, fileName, uri == null ? "" : uri.toString());
    }

    private MailAttacheEntry createLocalFileEntry(File file, String name) {
        Uri uri = Uri.fromFile(file);
        String fileUri = uri == null ? "" : uri.toString();
        return new MailAttacheEntryLocalFile(file.length(), name, file.getAbsolutePath(), fileUri, null);
    }

    /**
     * Other schemes, such as http, add nothing when the content query fails.
     */
    public void extract() {
        if (extractFromContentQuery()) {
            return;
        }
        final String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            //handle'ить file:///.... uri
            addLocalFileEntry(attachments, uri);
        } else if ("content".equals(scheme)) {
            //handle'ить content://... uri
            addRemoteEntry(attachments, uri);
        }
    }
}
