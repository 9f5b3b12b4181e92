package ru.pelraro.data.dao;

import android.net.Uri;

/**
 * Maps a content uri of the mail provider to its MIME content type.
 */
public interface UriMapper {

    String getContentType(Uri uri);
}
