/*
 * Folder list of the media browser, which uses the themed cancel icon as its home indicator.
 * newInstance packs the gallery params into arguments through the base class. onCreateView fetches
 * the toolbar manager from the host activity, and getHomeIndicatorRes needs it.
 */
package ru.pelraro.ui.mediabrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.filemanager.GalleryBaseFragment;
import ru.pelraro.filemanager.GalleryFoldersFragment;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.utils.CastUtils;

public class MediaFoldersBrowserFragment extends GalleryFoldersFragment {

    /**
     * Set in onCreateView and null before that.
     */
    private ToolbarManager toolbarManager;

    public static MediaFoldersBrowserFragment newInstance(GalleryBaseFragment.GalleryParams params) {
        MediaFoldersBrowserFragment fragment = new MediaFoldersBrowserFragment();
        fragment.setArguments(GalleryFoldersFragment.createArguments(params));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        toolbarManager = CastUtils.checkedCast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        return view;
    }

    @Override
    protected int getHomeIndicatorRes() {
        // Throws NullPointerException if called before onCreateView has stored the manager.
        return toolbarManager.getConfiguration().getCancelIcon();
    }
}
