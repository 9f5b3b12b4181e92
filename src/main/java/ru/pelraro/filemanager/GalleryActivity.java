/*
 * Hosts a gallery picker that, on first creation, shows a media grid for the all-media folder and
 * swaps in a new media grid each time a folder is chosen. Fragments register themselves as the
 * current fragment when they resume. The done menu item packs the inherited selectedFiles into a
 * result Intent holding a set of items and a size map, then finishes. The home item marks the
 * result cancelled and asks the current fragment to step back. Subclasses supply the layout, the
 * action bar and the memory cache settings.
 */
package ru.pelraro.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import ru.velvatra.R;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.filemanager.thumbsource.ThumbnailSourceFactory;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.utils.FileUtils;

public abstract class GalleryActivity extends BaseBrowser<GalleryFoldersFragment.MediaFolderData, SelectedFileInfo> {

    private GalleryBaseFragment currentFragment;

    /**
     * Maps each selected item's content URI to its size; a later item with the same URI overwrites
     * the earlier entry.
     */
    private HashMap collectContentUriSizes(Collection selected) {
        HashMap sizeMap = new HashMap();
        for (SelectedFileInfo data : (Collection<SelectedFileInfo>) selected) {
            sizeMap.put(data.getContentUri(), data.getSize());
        }
        return sizeMap;
    }

    /**
     * Maps file paths to sizes; items with empty paths are not skipped here, unlike when the file
     * set is built in buildFilePathResult.
     */
    private HashMap collectFilePathSizes(Collection selected) {
        HashMap sizeMap = new HashMap();
        for (SelectedFileInfo data : (Collection<SelectedFileInfo>) selected) {
            sizeMap.put(data.getFilePath(), data.getSize());
        }
        return sizeMap;
    }

    // Newer platforms get content URIs, older ones get file paths
    private Intent buildResultIntent(Collection selected) {
        if (SdkUtils.isAtLeastApi29()) {
            return buildContentUriResult(selected);
        } else {
            return buildFilePathResult(selected);
        }
    }

    /**
     * Reads the live selection, so calling drainSelectedFiles first would produce an empty result.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, buildResultIntent(selectedFiles));
        finish();
    }

    /**
     * The cancelled result is set first, so if navigateBack finishes the activity (empty back
     * stack) the caller sees RESULT_CANCELED; with back stack entries only the top fragment is
     * popped.
     */
    private void cancelSelection() {
        setResult(RESULT_CANCELED);
        if (currentFragment != null) {
            currentFragment.navigateBack();
        }
    }

    /**
     * The LinkedHashSet keeps selection order and drops duplicate paths; only paths passing
     * isFilePathNotEmpty enter the set, while the size map covers every item.
     */
    private Intent buildFilePathResult(Collection selected) {
        Intent result = new Intent();
        LinkedHashSet<String> files = new LinkedHashSet<>();
        for (SelectedFileInfo data : (Collection<SelectedFileInfo>) selected) {
            String filePath = data.getFilePath();
            if (FileUtils.isFilePathNotEmpty(filePath)) {
                files.add(filePath);
            }
        }
        HashMap sizeMap = collectFilePathSizes(selected);
        result.putExtra("EXT_FILE_SET", files);
        result.putExtra("EXT_FILE_SET_SIZE", sizeMap);
        return result;
    }

    /**
     * Content URIs are added unfiltered and stored under the same two extra keys as the file-path
     * variant, so a caller reads one pair of keys on any API level.
     */
    private Intent buildContentUriResult(Collection selected) {
        Intent result = new Intent();
        LinkedHashSet uris = new LinkedHashSet<>();
        for (SelectedFileInfo data : (Collection<SelectedFileInfo>) selected) {
            uris.add(data.getContentUri());
        }
        HashMap sizeMap = collectContentUriSizes(selected);
        result.putExtra("EXT_FILE_SET", uris);
        result.putExtra("EXT_FILE_SET_SIZE", sizeMap);
        return result;
    }

    /**
     * Runs only without saved state, because after recreation the fragment manager restores the
     * previous fragment; it is not added to the back stack, so going back from it finishes the
     * activity through navigateBack.
     */
    private void showInitialFragment() {
        GalleryFoldersFragment.MediaFolderData folderData = GalleryFoldersFragment.createAllMediaFolder(getApplicationContext());
        GalleryMediaFragment fragment = createMediaFragment(folderData);
        showFragment(fragment, false);
    }

    /**
     * The gallery params from the launching intent become the fragment's arguments when present;
     * otherwise the fragment gets no arguments at all.
     */
    private GalleryMediaFragment createMediaFragment(GalleryFoldersFragment.MediaFolderData folderData) {
        GalleryMediaFragment mediaFragment = newMediaFragment();
        mediaFragment.setFolderData(folderData.toFolderData());
        if (getIntent().getSerializableExtra("GALLERY_SHOW_EXTRA_PARAMS") != null) {
            GalleryBaseFragment.GalleryParams params = (GalleryBaseFragment.GalleryParams) getIntent().getSerializableExtra("GALLERY_SHOW_EXTRA_PARAMS");
            Bundle bundle = new Bundle(1);
            bundle.putSerializable("GALLERY_SHOW_EXTRA_PARAMS", params);
            mediaFragment.setArguments(bundle);
        }
        return mediaFragment;
    }

    protected ThumbnailSource createThumbnailSource() {
        return ThumbnailSourceFactory.create(getApplicationContext());
    }

    protected abstract void initActionBar();

    protected abstract int getLayoutResId();

    protected abstract MemoryCacheInfo createMemoryCacheInfo();

    protected GalleryFoldersFragment createFoldersFragment(GalleryBaseFragment.GalleryParams galleryParams) {
        return GalleryFoldersFragment.newInstance(galleryParams);
    }

    protected GalleryMediaFragment newMediaFragment() {
        return new GalleryMediaFragment();
    }

    /**
     * Enter and exit animations, followed by the pair played when the back stack is popped.
     */
    protected void applyTransitionAnimations(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.pop_slide_out, R.anim.pop_slide_in);
    }

    /**
     * Folder grids go on the back stack so navigateBack can return to the previous screen instead
     * of finishing.
     */
    @Override
    public void onFolderSelected(GalleryFoldersFragment.MediaFolderData folderData) {
        GalleryMediaFragment fragment = createMediaFragment(folderData);
        showFragment(fragment, true);
        getToolBarAnimator().update(true, false);
    }

    /**
     * commitAllowingStateLoss lets the switch happen even after state is saved, at the cost of the
     * change possibly missing from that saved state.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        applyTransitionAnimations(ft);
        ft.replace(getContainerId(), fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    public void setCurrentFragment(GalleryBaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        if (savedInstanceState == null) {
            showInitialFragment();
        }
        initBottomBar();
        initActionBar();
        AsyncThumbnailLoaderImpl.getInstance(getApplicationContext()).setDownsampleStrategy(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            cancelSelection();
            return true;
        }
        if (item.getItemId() == R.id.done) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sums the on-disk lengths of the selected paths, not the sizes stored in SelectedFileInfo; a
     * path with no file adds 0, since File.length returns 0 for missing files.
     */
    @Override
    public long getTotalSize() {
        long totalSize = 0L;
        for (Object selectedFile : selectedFiles) {
            totalSize += new File(((SelectedFileInfo) selectedFile).getFilePath()).length();
        }
        return totalSize;
    }

    /**
     * Copies the selection before clearing it, so the caller owns the returned list and later
     * selection changes do not affect it.
     */
    List drainSelectedFiles() {
        List result = new ArrayList<>(selectedFiles);
        selectedFiles.clear();
        return result;
    }

}
