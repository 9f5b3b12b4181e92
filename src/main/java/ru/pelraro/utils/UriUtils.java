/*
 * Reads Android Uris: extracts numeric row IDs from content Uris after checking the MIME type the
 * resolver reports, and rebuilds query strings to replace one parameter or to merge in another
 * Uri's parameters. getImageId and getVideoId first ask the ContentResolver for the type, then
 * share the private ID parser, which needs the content scheme and a numeric last segment. The
 * query helpers hold no state and return new Uri objects built from their inputs.
 */
package ru.pelraro.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.Set;

import ru.pelraro.util.log.Log;

public class UriUtils {

    private static final Log LOG = Log.getLog("UriUtils");

    /**
     * Returns the trailing number of a content Uri, so a last segment of "42" gives 42; a
     * different scheme, no path segment or a non-numeric segment gives null, and the last case is
     * also logged.
     */
    private static Long getContentId(Uri uri) {
        if (!isContentUri(uri)) {
            return null;
        }
        String lastSegment = uri.getLastPathSegment();
        if (lastSegment == null) {
            return null;
        }
        final Long id;
        try {
            id = Long.parseLong(lastSegment);
        } catch (Exception e) {
            LOG.e("Content Uri last segment is not ID", e);
            return null;
        }
        return id;
    }

    public static Long getImageId(ContentResolver contentResolver, Uri uri) {
        // Type matching is a substring test, so "image/png" passes; a null type returns null
        // without parsing the Uri.
        if (!isImageMimeType(contentResolver.getType(uri))) {
            return null;
        }
        return getContentId(uri);
    }

    public static Long getVideoId(ContentResolver contentResolver, Uri uri) {
        if (!isVideoMimeType(contentResolver.getType(uri))) {
            return null;
        }
        return getContentId(uri);
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && Objects.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT);
    }

    public static boolean isImageMimeType(String mimeType) {
        return mimeType != null && mimeType.contains("image");
    }

    public static boolean isVideoMimeType(String mimeType) {
        return mimeType != null && mimeType.contains("video");
    }

    public static Uri replaceQueryParameter(Uri src, String key, String value) {
        Uri.Builder builder = src.buildUpon().clearQuery();
        boolean isNeedReplace = false;

        // getQueryParameterNames yields each name once and getQueryParameter only its first value,
        // so repeated parameters collapse to one. Example: ?a=1&b=2 with key b and value 9 gives
        // ?a=1&b=9 with b in its old position; key c gives ?a=1&b=2&c=9.
        for (String name : src.getQueryParameterNames()) {
            if (name.equals(key)) {
                builder.appendQueryParameter(key, value);
                isNeedReplace = true;
            } else {
                builder.appendQueryParameter(name, src.getQueryParameter(name));
            }
        }
        if (!isNeedReplace) {
            builder.appendQueryParameter(key, value);
        }
        return builder.build();
    }

    /**
     * Метод не заменяет значения у параметров с одинаковым названием
     */
    public static Uri mergeQueryParameters(@NonNull Uri main, @NonNull Uri add) {
        Uri.Builder builder = main.buildUpon();
        Set<String> parametersToAdd = add.getQueryParameterNames();
        Set<String> mainParameters = main.getQueryParameterNames();

        for (String parameterName : parametersToAdd) {
            String value = add.getQueryParameter(parameterName);
            // Empty values are skipped as well: main ?a=1 merged with ?a=2&b=&c=3 gives ?a=1&c=3.
            if (!TextUtils.isEmpty(value) && !mainParameters.contains(parameterName)) {
                builder.appendQueryParameter(parameterName, value);
            }
        }
        return builder.build();
    }
}
