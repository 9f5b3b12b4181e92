/*
 * Holds the edit context. The folders are fixed at construction and the opened-from-mail-view flag
 * can be set later. The folder array is copied both when stored and on each read, so no caller can
 * change the stored folders.
 */
package ru.pelraro.logic.content;

public class EditOperationContextImpl implements EditOperationContext {

    private static final long serialVersionUID = -509311453129370136L;

    private final long[] mFolders;
    /**
     * The only field that can change. It starts as false.
     */
    private boolean mOpenedFromMailView = false;
    private final boolean mHasNewsletters;
    private final boolean mIsSearchContext;

    public EditOperationContextImpl(long[] folders, boolean hasNewsletters, boolean isSearchContext) {
        // A null array throws NullPointerException here. Use the shorter constructors to get an
        // empty folder array.
        mFolders = folders.clone();
        mHasNewsletters = hasNewsletters;
        mIsSearchContext = isSearchContext;
    }

    public EditOperationContextImpl(long[] folders, boolean hasNewsletters) {
        this(folders, hasNewsletters, false);
    }

    public EditOperationContextImpl(boolean hasNewsletters) {
        this(new long[0], hasNewsletters, false);
    }

    public EditOperationContextImpl() {
        this(new long[0], false, false);
    }

    @Override
    public long[] getFolders() {
        // Each call returns a fresh copy, so changing the result does not affect this context.
        return mFolders.clone();
    }

    @Override
    public boolean hasNewsletters() {
        return mHasNewsletters;
    }

    @Override
    public boolean isOpenedFromMailView() {
        return mOpenedFromMailView;
    }

    @Override
    public boolean isSearchContext() {
        return mIsSearchContext;
    }

    public void setOpenedFromMailView(boolean openedFromMailView) {
        mOpenedFromMailView = openedFromMailView;
    }
}
