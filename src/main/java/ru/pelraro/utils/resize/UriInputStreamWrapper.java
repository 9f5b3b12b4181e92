/*
 * Serves image bytes from a uri kept as a string, opening it through the content resolver each
 * time; the size is whatever was passed in and is never measured.
 */
package ru.pelraro.utils.resize;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads a content or file uri through the content resolver; the size is the one the picker
 * reported.
 */
public class UriInputStreamWrapper implements InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a String rather than a Uri, since Uri is Parcelable but not Serializable.
     */
    private final String uri;
    private final long size;

    public UriInputStreamWrapper(String uri, long size) {
        this.uri = uri;
        this.size = size;
    }

    @Override
    public InputStream openInputStream(Context context) throws FileNotFoundException {
        InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri));
        // The resolver can return null; turning that into FileNotFoundException leaves callers one
        // failure to handle.
        if (stream == null) {
            throw new FileNotFoundException("No stream for " + uri);
        }
        return stream;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getFilePath() {
        return null;
    }
}
