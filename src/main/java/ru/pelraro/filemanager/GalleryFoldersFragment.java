/*
 * Groups loaded media thumbnails into folders and shows them as a grid of cards, each with up to
 * four preview images. GalleryLoaderFragment delivers the loaded list to onThumbnailsLoaded.
 * updateFolders puts each item into one of three places: a folder keyed by its lowercased bucket
 * name, a camera folder when its path lies under a DCIM directory, or both of those plus an
 * all-media folder. It then hands the resulting list to FoldersAdapter. onAttach must run before
 * onCreateView, because it reads from the theme the layouts and the preview count that the view
 * and the adapter use. Clicking a card passes its MediaFolderData to the hosting GalleryActivity.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.velvatra.R;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.filemanager.widget.CropCenterAndRotateImageView;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.DirectoryUtils;

public class GalleryFoldersFragment extends GalleryLoaderFragment {

    private static final Log log = Log.getLog(GalleryFoldersFragment.class.getSimpleName());
    /**
     * Path prefixes whose thumbnails go to the camera folder instead of a per-bucket folder;
     * isExcludedPath tests against them.
     */
    private static final String[] excludedDirs = DirectoryUtils.getDcimDirectories();

    private BrowserSelectionInterface browserSelection;
    private BaseBrowser.BottomBarShowRule bottomBarShowRule;
    private FoldersAdapter adapter;
    private View emptyView;
    private BrowserCallbackInterface browserCallback;
    /**
     * Layout ids read from the theme in initBrokenResourceProvider; the four folderN layouts
     * correspond to adapter view types 0 to 3.
     */
    private int foldersLayout;
    private int folder1Layout;
    private int folder2Layout;
    private int folder3Layout;
    private int folder4Layout;
    /**
     * At least 1; it limits both the previews kept per folder and the highest view type the
     * adapter returns.
     */
    private int maxPreviewCount;


    protected int getHomeIndicatorRes() {
        return R.drawable.ic_action_cancel;
    }

    /**
     * Keeps the first min(length, maxPreviewCount) slots ordered by date modified, newest first. A
     * new thumbnail fills the first empty slot, or is inserted before the first older one with the
     * rest shifted right, or is discarded if every slot holds something at least as new. For
     * example, dates [5, 3, null, null] plus 4 become [5, 4, 3, null].
     */
    private void insertThumbnail(Thumbnail[] thumbnails, Thumbnail thumbnail) {
        for (int i = 0; i < Math.min(thumbnails.length, maxPreviewCount); i++) {
            Thumbnail current = thumbnails[i];
            if (current == null) {
                thumbnails[i] = thumbnail;
                break;
            }

            if (current.getDateModified() < thumbnail.getDateModified()) {
                // The shift runs to the end of the array, so whatever sat in the last slot falls
                // off.
                System.arraycopy(
                        /* src */ thumbnails,
                        /* srcPos */ i,
                        /* dest */ thumbnails,
                        /* destPos */ i + 1,
                        /* length */ thumbnails.length - 1 - i);

                thumbnails[i] = thumbnail;
                break;
            }
        }
    }

    @Override
    protected int getSpanCount() {
        // Returns the pixel size of the folder column width dimension.
        return getResources().getDimensionPixelSize(R.dimen.folder_grid_column_width);
    }

    @Override
    protected View getEmptyView() {
        return emptyView;
    }

    /**
     * Aggregate for one card: item counts and newest previews, split into selected and unselected
     * items. Its identity is the bucketIds set, not the name.
     */
    public static class MediaFolderData {
        private static final Log log = Log.getLog(MediaFolderData.class.getSimpleName());

        boolean cameraFolder;
        final String name;
        /**
         * addThumbnail fills this with each item's getDateTaken value; equals, hashCode and the
         * adapter's item ids all derive from this set.
         */
        Set<Long> bucketIds = new HashSet<>(1);
        /**
         * selectedCount counts only selected items; totalCount counts every item, selected or not.
         */
        int selectedCount;
        int totalCount;

        /**
         * Images ordered by modification date (desc) in this array.
         */
        Thumbnail[] imageList = new Thumbnail[4];

        /**
         * Selected images ordered by modification date (desc) in this array.
         */
        Thumbnail[] selectedImageList = new Thumbnail[4];

        /**
         * Seeds the set with one id. The name-only constructor leaves it empty, which
         * updateFolders uses to tell whether the camera folder received anything.
         */
        MediaFolderData(long bucketId, String name) {
            bucketIds.add(bucketId);
            this.name = name;
        }

        MediaFolderData(String name) {
            this.name = name;
        }

        public GalleryMediaFragment.FolderData toFolderData() {
            return new GalleryMediaFragment.FolderData(name, bucketIds);
        }

        /**
         * XOR of all bucket ids.
         */
        @Override
        public int hashCode() {
            // The cast keeps only the low 32 bits of the XOR; ids {3, 5} give 6. Equal sets give
            // equal XORs, so this agrees with equals.
            long result = 0;
            for (Long bid : bucketIds) {
                result ^= bid;
            }
            return (int) result;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (!(o instanceof MediaFolderData)) {
                return false;
            }

            // The size check is only a shortcut; the set comparison decides. Names, counts and
            // previews are ignored, so folders with the same ids compare equal.
            if (bucketIds.size() != ((MediaFolderData) o).bucketIds.size()) {
                return false;
            }

            return bucketIds.equals(((MediaFolderData) o).bucketIds);
        }

        @Override
        public String toString() {
            return "MediaFolderData{" +
                    "isCameraFolder=" + cameraFolder +
                    ", bucketIds=" + bucketIds +
                    ", name='" + name + '\'' +
                    ", imageList=" + Arrays.toString(imageList) +
                    ", selectedImageList=" + Arrays.toString(selectedImageList) +
                    ", selectedCount=" + selectedCount +
                    ", totalCount=" + totalCount +
                    '}';
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both the selection state and the folder-click callback come from the activity, so
        // attaching to anything else fails at once.
        if (!(activity instanceof GalleryActivity)) {
            throw new IllegalStateException(activity + " must extends GalleryActivity");
        }
        GalleryActivity baseBrowser = (GalleryActivity) activity;
        browserCallback = baseBrowser;
        browserSelection = baseBrowser;
        // Must run here, before onCreateView, which inflates foldersLayout and builds an adapter
        // that reads maxPreviewCount.
        initBrokenResourceProvider();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads params under the same key createArguments writes, so the fragment is expected to
        // come from newInstance.
        params = (GalleryBaseFragment.GalleryParams) this.getArguments().getSerializable(
                "GALLERY_SHOW_EXTRA_PARAMS");
        View view = inflater.inflate(foldersLayout, container, false);
        setRecyclerView((RecyclerView) view.findViewById(R.id.recycler_view));
        adapter = new FoldersAdapter(getActivity());
        // Item ids come from getItemId, which derives them from each folder's bucket id set.
        adapter.setHasStableIds(true);
        emptyView = view.findViewById(R.id.gallery_empty_view_id);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), this.getColumnCount());
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The show rule watches this layout manager and adapter; onResume and onPause add it to
        // and remove it from the activity's scroll delegate.
        bottomBarShowRule = new BaseBrowser.BottomBarShowRule(gridLayoutManager, adapter);
        getRecyclerView().setAccessibilityDelegateCompat(new RecyclerViewAccessibilityDelegate(getRecyclerView()));
        getRecyclerView().setLayoutManager(gridLayoutManager);
        addItemDecorations(getRecyclerView(), gridLayoutManager, adapter);
        getRecyclerView().setAdapter(adapter);

        ToolBarAnimator.InnerScrollListenerDelegate delegate = ((BaseBrowser) getActivity()).getScrollListenerDelegate();
        // Scroll events go to the activity's toolbar animation delegate.
        getRecyclerView().setOnScrollListener(new ToolBarAnimatorImpl.RecyclerViewOnScrollListener(getActivity(), delegate));

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Removes the same rule instance that onResume added, so rules do not pile up across pause and
     * resume cycles.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseBrowser) getActivity()).getScrollListenerDelegate().removeRule(getShowRule());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != getActivity()) {
            configureActionBar();
        }
        ((BaseBrowser) getActivity()).getScrollListenerDelegate().addRule(getShowRule());
    }

    /**
     * Keeps the parameters in the arguments bundle, which the framework restores when it
     * re-creates the fragment.
     */
    public static GalleryFoldersFragment newInstance(GalleryParams galleryParams) {
        GalleryFoldersFragment f = new GalleryFoldersFragment();
        f.setArguments(createArguments(galleryParams));
        return f;
    }

    protected static Bundle createArguments(GalleryBaseFragment.GalleryParams galleryParams) {
        final Bundle bundle = new Bundle(1);
        bundle.putSerializable("GALLERY_SHOW_EXTRA_PARAMS", galleryParams);
        return bundle;
    }

    /**
     * Sets a cancel icon as home and the folder selection title, and disables select-all while
     * folders are shown.
     */
    protected void configureActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(getHomeIndicatorRes());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery_browser_select_title);
        ((GalleryActivity) getActivity()).setSelectAllEnabled(false);
    }

    private ToolBarAnimator.ShowRule getShowRule() {
        return bottomBarShowRule;
    }

    private void addThumbnails(List<Thumbnail> thumbnails, Map<String, MediaFolderData> thumbnailsplitted, MediaFolderData allFolder,
                               MediaFolderData cameraFolder) {
        for (final Thumbnail thumbnail : thumbnails) {
            addThumbnail(thumbnail, thumbnailsplitted, allFolder, cameraFolder);
        }
    }

    /**
     * The folderData argument is the camera folder. It is used only when the item's path lies
     * under an excluded DCIM directory; otherwise it is replaced by the folder for the lowercased
     * bucket name, created on first use. Every item is counted in its folder and in allFolder.
     * Selected items feed only the selected previews, and the rest feed only the regular previews.
     */
    private void addThumbnail(Thumbnail thumbnail, Map<String, MediaFolderData> folders, MediaFolderData allFolder,
                              MediaFolderData folderData) {
        if (!isExcludedPath(thumbnail)) {
            // Lowercasing the key merges buckets whose names differ only in case; the name of the
            // first item seen is kept for display.
            folderData = folders.get(thumbnail.getBucketName().toLowerCase());
            if (folderData == null) {
                folderData = new MediaFolderData(thumbnail.getDateTaken(), thumbnail.getBucketName());
                folders.put(folderData.name.toLowerCase(), folderData);
            }
        }

        // The item's getDateTaken value is added to the folder's id set, which drives the folder's
        // equality and its adapter item id.
        folderData.bucketIds.add(thumbnail.getDateTaken());
        ++folderData.totalCount;
        ++allFolder.totalCount;
        if (browserSelection.isSelected(new SelectedFileInfo(thumbnail.getId()))) {
            ++folderData.selectedCount;
            insertThumbnail(folderData.selectedImageList, thumbnail);
            ++allFolder.selectedCount;
            insertThumbnail(allFolder.selectedImageList, thumbnail);
        } else {
            insertThumbnail(folderData.imageList, thumbnail);
            insertThumbnail(allFolder.imageList, thumbnail);
        }
    }

    /**
     * Plain string-prefix test of the item's source path against each DCIM directory.
     */
    private boolean isExcludedPath(Thumbnail thumbnail) {
        for (String excludedDirectory: excludedDirs) {
            if (thumbnail.getSource().getPath().startsWith(excludedDirectory)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a name-only folder with an empty id set and zero counts.
     */
    public static MediaFolderData createAllMediaFolder(Context context) {
        return new MediaFolderData(context.getString(R.string.gallery_browser_all_media_folder_name));
    }


    @Override
    protected void onThumbnailsLoaded(List<Thumbnail> images) {
        updateFolders(images);
    }

    /**
     * Null means no bucket restriction: GalleryLoaderFragment then loads without a selection and
     * uses loader id 0.
     */
    @Override
    protected Collection getSelectedBuckets() {
        return null;
    }

    @Override
    public void onContainerClick() {

    }

    /**
     * The TreeMap keeps per-bucket folders sorted by lowercased name. The final order is all media
     * (only if any item was counted), then camera (only if it received an item), then the sorted
     * folders. For example, items in buckets Screenshots and album plus one under a DCIM directory
     * give [All, Camera, album, Screenshots].
     */
    private void updateFolders(List<Thumbnail> images) {
        Map<String, MediaFolderData> thumbnailsplitted = new TreeMap<>();
        MediaFolderData cameraFolder = new MediaFolderData(getString(R.string.gallery_browser_camera_folder_name));
        cameraFolder.cameraFolder = true;
        MediaFolderData allMedia = createAllMediaFolder(getContext());
        addThumbnails(images, thumbnailsplitted, allMedia, cameraFolder);
        List<MediaFolderData> dataList = new ArrayList<>();
        if (allMedia.totalCount > 0) {
            dataList.add(allMedia);
        }

        // A non-empty id set means at least one item was routed to the camera folder.
        if (cameraFolder.bucketIds != null && cameraFolder.bucketIds.size() > 0) {
            dataList.add(cameraFolder);
        }
        dataList.addAll(thumbnailsplitted.values());
        // Replaces the adapter list wholesale with newly built MediaFolderData objects.
        adapter.setData(dataList);
    }

    /**
     * Reads the folder layouts and preview count from the PhotoGallery theme attributes, falling
     * back to the built-in layouts and 4 previews; a theme value of 0 or less becomes 1. The
     * TypedArray is recycled in finally even if a read throws.
     */
    private void initBrokenResourceProvider() {
        TypedArray a = null;

        try {
            a = this.getActivity().getTheme().
                    obtainStyledAttributes(null, R.styleable.PhotoGallery, 0, 0);
            foldersLayout = a.getResourceId(R.styleable.PhotoGallery_folders_layout,
                    R.layout.gallery_fragment);
            folder1Layout = a.getResourceId(R.styleable.PhotoGallery_folder_1_layout,
                    R.layout.gallery_folder_item_1);
            folder2Layout = a.getResourceId(R.styleable.PhotoGallery_folder_2_layout,
                    R.layout.gallery_folder_item_2);
            folder3Layout = a.getResourceId(R.styleable.PhotoGallery_folder_3_layout,
                    R.layout.gallery_folder_item_3);
            folder4Layout = a.getResourceId(R.styleable.PhotoGallery_folder_4_layout,
                    R.layout.gallery_folder_item_4);
            maxPreviewCount = Math.max(1, a.getInteger(R.styleable.PhotoGallery_max_preview_count, 4));
        } finally {
            if (null != a) {
                a.recycle();
            }
        }

    }

    /**
     * A RecyclerView Adapter showing media folders with their preview thumbnails.
     */
    class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderHolder> {

        private final Log log = Log.getLog(FoldersAdapter.class.getSimpleName());
        private final String ofText;
        private final LayoutInflater inflater;
        private int thumbSize;
        /**
         * Holds the value from computeCacheSize, which is passed as the last argument of every
         * thumbnail load.
         */
        private long loaderId;
        private List<MediaFolderData> data;

        /**
         * Built in onCreateView, after onAttach has set maxPreviewCount. With 4 previews, 3
         * columns and 5 rows, the requested count is 4 × 3 × 5 + 5 = 65.
         */
        public FoldersAdapter(Context context) {
            ofText = context.getString(R.string.gallery_browser_of);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int count = maxPreviewCount * getColumnCount() * getRowCount() + 5;
            loaderId = computeCacheSize(count);
            // Thumbnails are requested square, at the item width.
            thumbSize = getItemWidth();
        }

        public MediaFolderData getItem(int position) {
            // Returns null only when no data has been set; otherwise an out-of-range position
            // throws from List.get.
            return null == data ? null : data.get(position);
        }

        /**
         * Types 0 to 3 map to the layouts for one to four previews, matching the range
         * getViewTypeFor returns.
         */
        private int getLayoutForType(int type) {
            if (type == 0) {
                return folder1Layout;
            }

            if (type == 1) {
                return folder2Layout;
            }

            if (type == 2) {
                return folder3Layout;
            }

            if (type == 3) {
                return folder4Layout;
            }

            throw new IllegalArgumentException();
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {
            MediaFolderData data = getItem(position);
            holder.folder = data;

            log.d("onBindViewHolder, start " + holder.folder.name);

            holder.nameView.setText(data.name);
            // The check marks folders holding any selected item. The previous layout listener is
            // removed before a new one is added because this holder's view is reused for other
            // folders.
            if (holder.checkable != null) {
                holder.checkable.setChecked(data.selectedCount > 0);
                if (holder.iconListener != null) {
                    holder.checkable.removeOnLayoutChangeListener(holder.iconListener);
                }
                IconGeneratorListener iconListener = new IconGeneratorListener(getContext(), true);
                holder.iconListener = iconListener;
                holder.checkable.addOnLayoutChangeListener(iconListener);
                // Generates the icon right away rather than waiting for the next layout change.
                iconListener.generateIcon(holder.checkable);

            }

            // Folders with a selection preview their selected items. getItemViewType makes the
            // same choice, so the layout has enough image views for this list.
            if (data.selectedImageList[0] != null) {
                bindImages(data.selectedImageList, holder.images);
            } else {
                bindImages(data.imageList, holder.images);
            }

            String imageCount = String.valueOf(data.totalCount);
            if (holder.counterView != null) {
                holder.counterView.setText(imageCount);
                // The total count is hidden while the folder has a selection.
                holder.counterView.setVisibility(data.selectedCount > 0 ? View.GONE : View.VISIBLE);
            }

            log.d("onBindViewHolder, finish " + holder.folder.name);
        }

        /**
         * Stops at the first empty preview slot or at the first image view the layout lacks, so a
         * one-preview layout binds only images[0].
         */
        private void bindImages(Thumbnail[] bindList, CropCenterAndRotateImageView[] holderImages) {
            for (int i = 0; i < bindList.length; ++i) {
                if (bindList[i] == null || holderImages[i] == null) {
                    break;
                }
                adapter.bindThumbnail(bindList[i], holderImages[i]);
            }
        }

        /**
         * Clearing the image and setting the placeholder background first keeps a recycled view
         * from showing another folder's picture while the load runs.
         */
        private void bindThumbnail(Thumbnail thumbnail, CropCenterAndRotateImageView image) {
            image.setBackgroundResource(R.color.image_bg);
            image.setImageDrawable(null);
            AsyncThumbnailLoader loader = AsyncThumbnailLoaderImpl.getInstance(getContext());
            loader.load(thumbnail, image, thumbSize, thumbSize, new ThumbnailCallback(GalleryFoldersFragment.this.getBrokenResourceProvider()), loaderId);
        }

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int type) {
            log.d("onCreateViewHolder");
            return new FolderHolder(parent, type);
        }

        @Override
        public void onViewRecycled(FolderHolder holder) {
            super.onViewRecycled(holder);
            MediaFolderData data = holder.folder;
            log.d("onViewRecycled, start " + data.name + ", toString = " + data.toString());

            for (RecyclingImageView image : holder.images) {
                if (image != null) {
                    image.setImageDrawable(null);
                }
            }

            log.d("onViewRecycled, finish " + data.name);

        }

        @Override
        public int getItemCount() {
            return null == data ? 0 : data.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the Set's own hashCode, which sums the Long hashes, not the XOR in
            // MediaFolderData.hashCode; ids {3, 5} give 8.
            return null == data ? RecyclerView.NO_ID : data.get(position).bucketIds.hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            MediaFolderData data = getItem(position);
            Thumbnail[] thumbnails = data.selectedImageList[0] != null ? data.selectedImageList : data.imageList;
            return getViewTypeFor(thumbnails);
        }

        /**
         * Counts filled slots from slot 1 onward and caps the type at maxPreviewCount - 1. With
         * maxPreviewCount 2, three previews give min(2, 1) = 1, the two-preview layout.
         */
        private int getViewTypeFor(Thumbnail[] thumbnails) {
            int viewType = 0;
            if (thumbnails[1] == null) {
                viewType = Math.min(0, maxPreviewCount - 1);
            } else if (thumbnails[2] == null) {
                viewType = Math.min(1, maxPreviewCount - 1);
            } else if (thumbnails[3] == null) {
                viewType = Math.min(2, maxPreviewCount - 1);
            } else {
                viewType = Math.min(3, maxPreviewCount - 1);
            }
            return viewType;
        }

        public void setData(List<MediaFolderData> data) {
            this.data = data;
            // notifyDataSetChanged makes every visible card rebind.
            FoldersAdapter.super.notifyDataSetChanged();
            log.d("setData ");
        }

        /**
         * Views missing from the chosen layout stay null: image slots beyond its preview count,
         * and possibly the checkable and counter views, which onBindViewHolder checks for.
         */
        class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            CropCenterAndRotateImageView[] images = new CropCenterAndRotateImageView[4];
            TextView nameView;
            CheckableView checkable;
            TextView counterView;
            MediaFolderData folder;
            IconGeneratorListener iconListener;

            public FolderHolder(ViewGroup parent, int viewType) {
                super(inflater.inflate(getLayoutForType(viewType), parent, false));
                itemView.setOnClickListener(this);
                nameView = (TextView) itemView.findViewById(R.id.folderName);
                images[0] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.image0);
                images[1] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.image1);
                images[2] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.image2);
                images[3] = (CropCenterAndRotateImageView) itemView.findViewById(R.id.image3);

                // prepare runs once per image view, when the holder is created.
                for (RecyclingImageView image : images) {
                    if (image != null) {
                        image.prepare();
                    }
                }

                checkable = (CheckableView) itemView.findViewById(R.id.folder_foreground);
                counterView = (TextView) itemView.findViewById(R.id.imageCounter);
            }

            /**
             * Reports the folder most recently bound by onBindViewHolder.
             */
            @Override
            public void onClick(View view) {
                browserCallback.onFolderSelected(folder);
            }
        }
    }
}
