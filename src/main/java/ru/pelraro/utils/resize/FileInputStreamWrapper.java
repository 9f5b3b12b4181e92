/*
 * Serves image bytes from a local file path, opening a fresh FileInputStream on each call; the
 * context is not used.
 */
package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads a local file by its path.
 */
public class FileInputStreamWrapper implements InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String path;

    public FileInputStreamWrapper(String path) {
        this.path = path;
    }

    @Override
    public InputStream openInputStream(Context context) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    @Override
    public long getSize() {
        // File.length gives 0 for a missing file, so a size of 0 can also mean there is no file.
        return new File(path).length();
    }

    @Override
    public String getFilePath() {
        return path;
    }
}
