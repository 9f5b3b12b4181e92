/*
 * Specializes the cursor-based attachment handler for content URIs from known gallery providers.
 * suitsIntent accepts only content-scheme data whose authority is listed in
 * PicasaAuthorityProvider. The createRemoteEntry override builds the remote attachment entry from
 * the cursor's size, name and "mime_type" columns.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import ru.pelraro.logic.content.MailAttacheEntryRemote;
import ru.pelraro.logic.share.NewMailParameters;

public class SelectAttachHandlerCursorPicasa extends SelectAttachmentHandlerCursor {

    protected SelectAttachHandlerCursorPicasa(NewMailParameters.Builder parametersBuilder, Context context) {
        super(parametersBuilder, context);
    }

    public static boolean isPicasaUri(Uri uri) {
        // Authorities are compared exactly and case-sensitively; a URI without an authority
        // matches none.
        for (PicasaAuthorityProvider authorityProvider : PicasaAuthorityProvider.values()) {
            if (authorityProvider.getAuthority().equals(uri.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected MailAttacheEntryRemote createRemoteEntry(Uri uri, Cursor cursor) {
        long size = CursorUtils.getSize(cursor);
        String name = CursorUtils.getName(uri, cursor);
        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        // Uploaded gallery images may come without a file extension
        if ("image/jpeg".equals(mimeType) && name.contains("upload_-")) {
            // For example, "upload_-42" becomes "upload_-42.jpeg".
            name += ".jpeg";
        }
        // A null URI gives an empty string rather than a null argument.
        String compressUri= (uri == null ? "" : uri.toString());
        return new MailAttacheEntryRemote(size, name, compressUri);
    }



    @Override
    protected boolean suitsIntent(Intent intent) {
        // Both checks are needed: the authority alone would also match non-content URIs with the
        // same host part.
        return intent.getData() != null && isPicasaUri(intent.getData())
                && "content".equals(intent.getScheme());
    }

    enum PicasaAuthorityProvider{
        AUTHORITY_V1("com.sec.android.gallery3d.provider"),
        AUTHORITY_V2("com.android.gallery3d.provider"),
        AUTHORITY_V3("com.google.android.gallery3d.provider"),
        AUTHORITY_V4("com.android.sec.gallery3d"),
        AUTHORITY_V5("com.sec.android.gallery3d");

        String authority;

        PicasaAuthorityProvider(String authority) {
            this.authority = authority;
        }

        String getAuthority() {
            return authority;
        }
    }
}
