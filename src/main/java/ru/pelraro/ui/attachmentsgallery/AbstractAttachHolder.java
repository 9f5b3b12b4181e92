package ru.pelraro.ui.attachmentsgallery;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * One page of the attachment gallery. It is serializable so the intent and the pager's saved state
 * can carry it; the page fragment it creates is kept only while the page is alive.
 */
public abstract class AbstractAttachHolder implements Serializable {

    private static final long serialVersionUID = 4512397086214519862L;

    public enum Type {
        ATTACH,
        EMPTY
    }

    public abstract boolean isCurrent();

    public abstract void setPrimaryItem();

    public abstract void setFragment(Fragment fragment);

    @Nullable
    public abstract Fragment getFragment();

    public abstract void clearFragmentAndSaveState();

    public abstract void clearFragment();

    @Nullable
    public abstract AttachmentGalleryActivity.PreviewInfo getPreviewInfo();

    public abstract Type getType();

    public abstract void restore(Object restoreObject);

    public abstract int getAttachCount();

    public abstract String getAttachName();

    public abstract AttachInformation getAttach();

    public abstract Fragment createPage(Context context, Bundle args);
}
