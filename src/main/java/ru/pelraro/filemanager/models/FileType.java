package ru.pelraro.filemanager.models;

import androidx.annotation.DrawableRes;

/**
 * Kind of a file in the file browser, shown by its icon.
 */
public class FileType implements MimetypeFactory.MimeType {
    @DrawableRes
    private final int iconRes;

    public FileType(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }
}
