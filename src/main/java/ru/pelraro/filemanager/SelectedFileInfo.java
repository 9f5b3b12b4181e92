/*
 * Serializable description of a selected media file (id, path, content uri and size) built from a
 * Thumbnail. Equality and hash use only the id, so two instances with the same id match in sets
 * and selection lookups even if path, uri or size differ.
 */
package ru.pelraro.filemanager;

import java.io.Serializable;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class SelectedFileInfo implements Serializable {

    private static final long serialVersionUID = 2294934389550709265L;
    private final long mId;
    private final String mFilePath;
    private final String mContentUri;
    private final long mSize;

    /**
     * Id-only form with an empty path and uri and zero size; it still matches full instances with
     * the same id, since equals compares ids alone.
     */
    public SelectedFileInfo(long id) {
        this(id, "", "", 0L);
    }

    public SelectedFileInfo(long id, String filePath, String contentUri, long size) {
        mId = id;
        mFilePath = filePath;
        mContentUri = contentUri;
        mSize = size;
    }

    public static SelectedFileInfo fromThumbnail(Thumbnail thumbnail) {
        return new SelectedFileInfo(thumbnail.getId(),
                thumbnail.getSource().getPath(),
                thumbnail.getContentUri(),
                thumbnail.getSize());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Comparing classes means an instance of a subclass never equals one of this class.
        if (object == null || getClass() != object.getClass()) return false;
        SelectedFileInfo fileInfo = (SelectedFileInfo) object;
        return mId == fileInfo.mId;
    }

    public String getContentUri() {
        return mContentUri;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getId() {
        return mId;
    }

    public long getSize() {
        return mSize;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the id, as Long.hashCode does, consistent with id-only
        // equality.
        return (int) (mId ^ (mId >>> 32));
    }
}
