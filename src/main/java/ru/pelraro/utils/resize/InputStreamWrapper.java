package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A source of image bytes that can be opened again for every read; passed to the avatar crop
 * screen in an intent, so it is Serializable.
 */
public interface InputStreamWrapper extends Serializable {

    /**
     * Opens a new stream over the source; the caller closes it.
     */
    InputStream openInputStream(Context context) throws FileNotFoundException;

    /**
     * Size of the source in bytes.
     */
    long getSize();

    /**
     * Path of the source file, or null when the source is not a file.
     */
    String getFilePath();
}
