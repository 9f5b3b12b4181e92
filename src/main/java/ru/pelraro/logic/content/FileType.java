package ru.pelraro.logic.content;

import androidx.annotation.DrawableRes;

import ru.pelraro.filemanager.models.MimetypeFactory;

/**
 * Kind of an attached file as the attachment views draw it: the type icon (0 when the type has
 * none and the extension is shown as text instead), the thumbnail background and the background
 * of the file info strip under it.
 */
public class FileType implements MimetypeFactory.MimeType {
    @DrawableRes
    private final int iconRes;
    @DrawableRes
    private final int backgroundRes;
    @DrawableRes
    private final int infoBackgroundRes;

    public FileType(@DrawableRes int iconRes, @DrawableRes int backgroundRes, @DrawableRes int infoBackgroundRes) {
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.infoBackgroundRes = infoBackgroundRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @DrawableRes
    public int getBackgroundRes() {
        return backgroundRes;
    }

    @DrawableRes
    public int getInfoBackgroundRes() {
        return infoBackgroundRes;
    }

    /**
     * The full-size preview of a file that has no rendered preview of its own: the type's
     * thumbnail background.
     */
    @DrawableRes
    public int getPreviewRes() {
        return backgroundRes;
    }
}
