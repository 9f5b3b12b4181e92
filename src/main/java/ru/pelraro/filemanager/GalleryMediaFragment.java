/*
 * Shows one gallery folder's thumbnails in a RecyclerView grid and lets the user toggle their
 * selection, which is stored by the hosting GalleryActivity acting as the
 * BrowserSelectionInterface. onAttach checks the host and reads layout ids from the theme,
 * onCreate restores the folder, and onCreateView builds the grid, adapter and scroll listener.
 * onThumbnailsLoaded hands loaded items to the adapter. Item clicks travel from MediaHolder to
 * onItemClick, where entries with an empty file path are deselected and dropped from the adapter's
 * list before the selection summary and empty view are refreshed. onResume adds the bottom-bar
 * show rule to the activity's scroll delegate and onPause removes it.
 */
package ru.pelraro.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.velvatra.R;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoader;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.filemanager.widget.CropCenterAndRotateImageView;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class GalleryMediaFragment extends GalleryLoaderFragment implements AdapterView.OnItemClickListener {

    /**
     * Static so the static MediaHolder class can log through it too.
     */
    private static final Log LOG = Log.getLog("GalleryMediaFragment");

    private GridLayoutManager gridLayoutManager;
    private GridAdapter gridAdapter;
    /**
     * Set in onAttach to the host activity; the adapter reads each item's checked state from it
     * while binding.
     */
    private BrowserSelectionInterface selectionInterface;
    /**
     * Created in onCreateView from the grid's layout manager and adapter, then added to the
     * activity's scroll delegate in onResume and removed in onPause.
     */
    private BaseBrowser.BottomBarShowRule bottomBarShowRule;

    /**
     * Set through setFolderData or restored from the "folder" key in onCreate; onResume and
     * getSelectedBuckets dereference it, so it must be set before they run.
     */
    private FolderData folderData;
    /**
     * Layout for one grid cell, inflated by MediaHolder; read from the theme in onAttach.
     */
    private int fileLayoutId;
    /**
     * Layout for the whole fragment, inflated in onCreateView; read from the theme in onAttach.
     */
    private int imagesLayoutId;
    private MediaAccessibilityDelegate accessibilityDelegate = new MediaAccessibilityDelegate();
    /**
     * Accessibility labels loaded in onCreate and passed to the delegate each time a cell is
     * bound.
     */
    private String videoDescription;
    private String imageDescription;
    private View emptyView;

    /**
     * Falls back to the default layouts when the theme leaves the PhotoGallery attributes unset;
     * the finally block recycles the TypedArray even if a lookup throws.
     */
    private void initBrokenResourceProvider() {
        TypedArray typedArray = null;
        try {
            typedArray = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.PhotoGallery, 0, 0);
            imagesLayoutId = typedArray.getResourceId(R.styleable.PhotoGallery_images_layout, R.layout.gallery_images_fragment);
            fileLayoutId = typedArray.getResourceId(R.styleable.PhotoGallery_file_layout, R.layout.gallery_browser_media);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private ToolBarAnimator.ShowRule getBottomBarShowRule() {
        return bottomBarShowRule;
    }

    /**
     * Deletes entries with an empty source path from the given list in place, through the iterator
     * so removal during the loop does not throw ConcurrentModificationException, and deselects
     * each one so the selection keeps no file that is gone from the grid.
     */
    private void removeNonLocalFiles(List<Thumbnail> files) {
        Iterator<Thumbnail> iterator = files.iterator();
        while (iterator.hasNext()) {
            Thumbnail file = iterator.next();
            if (!FileUtils.isFilePathNotEmpty(file.getSource().getPath())) {
                selectionInterface.setItemSelected(SelectedFileInfo.fromThumbnail(file), false);
                iterator.remove();
            }
        }
    }

    /**
     * Only ever makes the empty view visible; it never hides it again.
     */
    private void checkEmptyView() {
        if (gridAdapter.getData().size() == 0) {
            setEmptyVisibility(View.VISIBLE);
        }
    }

    protected GridAdapter createGridAdapter() {
        return new GridAdapter(getActivity());
    }

    /**
     * Returns the media_grid_column_width dimension converted to whole pixels.
     */
    @Override
    protected int getSpanCount() {
        return getResources().getDimensionPixelSize(R.dimen.media_grid_column_width);
    }

    /**
     * With nothing loaded and no buckets chosen the activity is finished. Otherwise an empty back
     * stack is replaced by a folders fragment built from the intent's gallery params, or null
     * params if that extra is absent, and a non-empty back stack is popped.
     */
    @Override
    public void navigateBack() {
        GalleryActivity galleryActivity = (GalleryActivity) getActivity();
        if (galleryActivity != null) {
            if (!isLoaded() && getSelectedBuckets() == null) {
                galleryActivity.finish();
            } else {
                FragmentManager fm = galleryActivity.getSupportFragmentManager();
                if (fm.getBackStackEntryCount() == 0) {
                    GalleryBaseFragment.GalleryParams galleryParams = null;
                    if (galleryActivity.getIntent().getSerializableExtra("GALLERY_SHOW_EXTRA_PARAMS") != null) {
                        galleryParams = (GalleryBaseFragment.GalleryParams) galleryActivity.getIntent().getSerializableExtra("GALLERY_SHOW_EXTRA_PARAMS");
                    }
                    galleryActivity.showFragment(galleryActivity.createFoldersFragment(galleryParams), false);
                } else {
                    fm.popBackStack();
                    // Runs the pop synchronously so the fragment change has happened before this
                    // method returns.
                    fm.executePendingTransactions();
                }
            }
        }
    }

    /**
     * Select-all toggle for the current folder: it counts how many shown files are selected,
     * clears the selection, and selects every file again unless all of them had been selected.
     */
    @Override
    public void onContainerClick() {
        List<Thumbnail> thumbnails = gridAdapter.getData();
        // Removes entries with empty paths from the adapter's own list first, so the count and the
        // select-all only cover files that have a path.
        removeNonLocalFiles(thumbnails);
        List<SelectedFileInfo> selectedFileInfoList = new ArrayList<>(thumbnails.size());

        for (Thumbnail thumbnail : thumbnails) {
            selectedFileInfoList.add(SelectedFileInfo.fromThumbnail(thumbnail));
        }

        int selectedCount = 0;
        for (SelectedFileInfo fileInfo : selectedFileInfoList) {
            if (selectionInterface.isSelected(fileInfo)) {
                selectedCount++;
            }
        }
        selectionInterface.clearSelection();
        // Example: with 3 of 5 selected, 3 < 5 and all 5 become selected; with 5 of 5 selected,
        // nothing is reselected and the folder ends up deselected.
        boolean shouldSelectAll = selectedCount < thumbnails.size();
        if (shouldSelectAll) {
            for (SelectedFileInfo fileInfo : selectedFileInfoList) {
                if (!selectionInterface.isSelected(fileInfo)) {
                    selectionInterface.setItemSelected(fileInfo, true);
                }
            }
        }

        // A full refresh is needed because rows may have been removed and every check state may
        // have changed.
        gridAdapter.notifyDataSetChanged();
        selectionInterface.updateSelectionInfo();
        checkEmptyView();

    }

    @Override
    protected View getEmptyView() {
        return emptyView;
    }

    /**
     * An empty bucket set is reported as null, which navigateBack reads as no buckets chosen.
     */
    @Override
    protected Collection getSelectedBuckets() {
        if (folderData.getFolderBucketIds().isEmpty()) {
            return null;
        }
        return folderData.getFolderBucketIds();
    }

    /**
     * The adapter stores this list itself, so later removals in onItemClick and
     * removeNonLocalFiles change it directly.
     */
    @Override
    protected void onThumbnailsLoaded(List<Thumbnail> thumbnails) {
        gridAdapter.setData(thumbnails);
    }

    /**
     * Throws IllegalStateException for any host that is not a GalleryActivity. The layout ids must
     * be read here, before onCreateView inflates imagesLayoutId.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof GalleryActivity)) {
            throw new IllegalStateException(activity + " must extends GalleryActivity");
        }
        selectionInterface = (GalleryActivity) activity;
        initBrokenResourceProvider();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the folder only after recreation; on a first start it keeps the value given to
        // setFolderData.
        if (savedInstanceState != null) {
            folderData = (FolderData) savedInstanceState.getSerializable("folder");
        }
        videoDescription = requireContext().getString(R.string.acs_video);
        imageDescription = requireContext().getString(R.string.acs_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Fills the params field from the arguments under the same key the activity intent
            // uses.
            params = (GalleryBaseFragment.GalleryParams) getArguments().getSerializable("GALLERY_SHOW_EXTRA_PARAMS");
        }

        View view = inflater.inflate(imagesLayoutId, container, false);
        setRecyclerView(view.findViewById(R.id.recycler_view));
        gridLayoutManager = new GridLayoutManager(getActivity(), getColumnCount());
        getRecyclerView().setLayoutManager(gridLayoutManager);
        gridAdapter = createGridAdapter();
        // Must come before setAdapter, because RecyclerView.Adapter refuses a stable-id change
        // once observers are registered.
        gridAdapter.setHasStableIds(true);
        addItemDecorations(getRecyclerView(), gridLayoutManager, gridAdapter);
        // Built here so that onResume, which runs after onCreateView, has a rule to add.
        bottomBarShowRule = new BaseBrowser.BottomBarShowRule(gridLayoutManager, gridAdapter);
        emptyView = view.findViewById(R.id.gallery_empty_view_id);
        getRecyclerView().setAdapter(gridAdapter);

        // The host must also be a BaseBrowser; scroll events reach its delegate through the
        // ToolBarAnimatorImpl listener.
        BaseBrowser baseBrowser = (BaseBrowser) getActivity();
        ToolBarAnimator.InnerScrollListenerDelegate delegate = baseBrowser.getScrollListenerDelegate();
        ToolBarAnimatorImpl.RecyclerViewOnScrollListener listener =
                new ToolBarAnimatorImpl.RecyclerViewOnScrollListener(getActivity(), delegate);
        getRecyclerView().setOnScrollListener(listener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles a tap on a cell; parent is null when the call comes from MediaHolder. A file with an
     * empty path is deselected and its row removed. Otherwise, in unlimited mode the tap toggles
     * the item, and in single mode it replaces the previous selection. The clicked row is redrawn,
     * then the selection summary and empty view are updated.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SelectedFileInfo fileInfo = SelectedFileInfo.fromThumbnail(gridAdapter.getItem(position));

        GalleryActivity galleryActivity = (GalleryActivity) getActivity();

        if (!FileUtils.isFilePathNotEmpty(fileInfo.getFilePath())) {
            selectionInterface.setItemSelected(fileInfo, false);
            gridAdapter.getData().remove(position);
            gridAdapter.notifyItemRemoved(position);
        } else {
            if (galleryActivity.isSelectionUnlimited()) {
                boolean itemSelected = selectionInterface.isSelected(fileInfo);
                selectionInterface.setItemSelected(fileInfo, !itemSelected);
            } else {
                // Single mode: takes the earlier selection from the activity, then selects only
                // the tapped file.
                List<SelectedFileInfo> selectedFileInfoList = ((GalleryActivity) getActivity()).drainSelectedFiles();
                selectionInterface.setItemSelected(fileInfo, true);
                for (SelectedFileInfo info : selectedFileInfoList) {
                    // Redraws rows that lost their check; an index of -1 means that file is not in
                    // this folder's grid, so there is no row to update.
                    int index = gridAdapter.indexOfItem(info);
                    if (index >= 0) {
                        gridAdapter.notifyItemChanged(index);
                    }
                }
            }
            gridAdapter.notifyItemChanged(position);
        }
        selectionInterface.updateSelectionInfo();
        checkEmptyView();

    }

    @Override
    public void onPause() {
        // Undoes the addRule from onResume so the delegate stops applying this fragment's rule
        // while it is paused.
        super.onPause();
        ((BaseBrowser) getActivity()).getScrollListenerDelegate().removeRule(getBottomBarShowRule());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(getHomeAsUpIcon());
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(folderData.getFolderName());
            GalleryActivity galleryActivity = (GalleryActivity) getActivity();
            // Select-all is offered only when the selection is unlimited.
            galleryActivity.setSelectAllEnabled(galleryActivity.isSelectionUnlimited());
        }
        ((BaseBrowser) getActivity()).getScrollListenerDelegate().addRule(getBottomBarShowRule());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "folder", the key onCreate reads back.
        outState.putSerializable("folder", folderData);
    }

    /**
     * Inner class, so it reads the fragment's cell layout, selection interface and accessibility
     * labels; data is a raw List of Thumbnail objects.
     */
    public class GridAdapter extends RecyclerView.Adapter<MediaHolder> {

        private final Log log = Log.getLog("GridAdapter");
        private Context context;
        private List data;
        private int thumbnailSize;
        /**
         * Passed unchanged to every thumbnail load; it is the value computeCacheSize returns for
         * the cell count computed in the constructor.
         */
        private long loaderTag;
        private ThumbnailCallback thumbnailCallback;

        /**
         * The same thumbnailSize is used for both width and height, so thumbnails are requested as
         * squares. Example: 4 columns and 6 rows give computeCacheSize(4 * 6 + 5) =
         * computeCacheSize(29).
         */
        public GridAdapter(Context context) {
            this.thumbnailSize = getItemWidth();
            this.loaderTag = computeCacheSize(getColumnCount() * getRowCount() + 5);
            this.context = context;
            thumbnailCallback = new ThumbnailCallback(getBrokenResourceProvider());
        }

        /**
         * Returns null before any data is set; an index out of range throws from List.get.
         */
        public Thumbnail getItem(int index) {
            if (data != null) {
                return (Thumbnail) data.get(index);
            } else {
                return null;
            }
        }

        /**
         * Linear scan by id, matching the id-only equality of SelectedFileInfo; returns -1 when no
         * data is set or no entry matches.
         */
        public int indexOfItem(SelectedFileInfo fileInfo) {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Thumbnail thumbnail = (Thumbnail) data.get(i);
                    if (thumbnail.getId() == fileInfo.getId()) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Resets the cell to the broken-image background with no image before starting the async
         * load, so a recycled cell never shows the previous item's bitmap while loading. The
         * checked state is read fresh on each bind, which is why notifyItemChanged is enough to
         * update a check mark.
         */
        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            Thumbnail item = getItem(position);
            holder.thumbnail = item;
            log.d("onBindViewHolder, holder.item.mediaId = " + holder.thumbnail.getId() + ", position = " + position + ", view = " + holder.thumbnailView.getTag());

            // The overlay icon is shown only for items with playback data, the same test
            // ThumbnailCallback uses to pick the video placeholder.
            holder.iconView.setVisibility(item.getPlaybackData() != null ? View.VISIBLE : View.GONE);

            holder.thumbnailView.setBackgroundDrawable(getBrokenResourceProvider().getBrokenImageBackground());
            holder.thumbnailView.setImageDrawable(null);

            AsyncThumbnailLoader loader = AsyncThumbnailLoaderImpl.getInstance(context);
            loader.load(item, holder.thumbnailView, thumbnailSize, thumbnailSize, thumbnailCallback, loaderTag);

            boolean isItemSelected = getSelectionInterface().isSelected(SelectedFileInfo.fromThumbnail(item));
            holder.checkableView.setChecked(isItemSelected);

            accessibilityDelegate.prepareThumbnailInfo(holder.itemView, item, isItemSelected,
                    videoDescription, imageDescription);
        }

        /**
         * Final, so subclasses change cell creation through createViewHolder instead.
         */
        @Override
        public final MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            log.d("onCreateViewHolder");
            return createViewHolder(parent);
        }

        /**
         * Passes the fragment as click listener, so each cell's taps reach onItemClick.
         */
        protected MediaHolder createViewHolder(ViewGroup parent) {
            return new MediaHolder(parent, fileLayoutId, GalleryMediaFragment.this);
        }

        @Override
        public void onViewAttachedToWindow(MediaHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(MediaHolder holder) {
            super.onViewDetachedFromWindow(holder);
            log.d("onViewDetached, holder.item.mediaId = " + holder.thumbnail.getId() + ", position = " + holder.getAdapterPosition() + ", view = " + holder.itemView);
        }

        @Override
        public void onViewRecycled(MediaHolder holder) {
            super.onViewRecycled(holder);
            // Drops the bitmap so a recycled cell does not hold the old image.
            holder.thumbnailView.setImageDrawable(null);
            log.d("onViewRecycled, holder.item.mediaId = " + holder.thumbnail.getId() + ", position = " + holder.getAdapterPosition() + ", view = " + holder.itemView);
        }

        /**
         * Returns the live list, not a copy; the fragment removes entries from it directly.
         */
        public List getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Uses the thumbnail id as the stable id that setHasStableIds(true) relies on; returns 0
         * when no data is set.
         */
        @Override
        public long getItemId(int position) {
            if (data != null) {
                Thumbnail photoFile = (Thumbnail) data.get(position);
                return photoFile.getId();
            }
            return 0;
        }

        /**
         * replace the collection and refresh the list
         */
        public void setData(List data) {
            // Keeps the caller's list object as it is, then redraws every row.
            this.data = data;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Holds one cell's views and the Thumbnail last bound to it; a click forwards its position and
     * id to the listener.
     */
    public static class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CropCenterAndRotateImageView thumbnailView;
        CheckableView checkableView;
        AdapterView.OnItemClickListener itemClickListener;
        View iconView;
        ImageView smallIconView;
        TextView metadataView;
        Thumbnail thumbnail;

        public MediaHolder(ViewGroup parent, int layoutId, AdapterView.OnItemClickListener listener) {
            // Inflates the cell layout without attaching it; the RecyclerView attaches it later.
            super(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false));
            this.itemClickListener = listener;
            itemView.setOnClickListener(this);
            thumbnailView = itemView.findViewById(R.id.imageView);
            thumbnailView.init();
            checkableView = itemView.findViewById(R.id.folder_foreground);
            // The check icon is generated once now, and the listener is also registered for later
            // layout changes of the checkable view.
            IconGeneratorListener iconGeneratorListener = new IconGeneratorListener(parent.getContext(), true);
            checkableView.addOnLayoutChangeListener(iconGeneratorListener);
            iconGeneratorListener.generateIcon(checkableView);
            smallIconView = itemView.findViewById(R.id.item_small_icon);
            // Only some cell layouts contain the small icon, so it is set to the video drawable
            // only when present.
            if (smallIconView != null) {
                smallIconView.setImageDrawable(parent.getContext().getDrawable(R.drawable.browser_video));
            }
            // May be null when the layout lacks a metadata view; it is only logged here.
            metadataView = itemView.findViewById(R.id.metadata);
            LOG.d("metadata view : " + metadataView);

            iconView = itemView.findViewById(R.id.icon);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(null, view, getAdapterPosition(), getItemId());
        }
    }

    /**
     * Overridable up-arrow drawable that onResume puts on the action bar.
     */
    protected int getHomeAsUpIcon() {
        return ru.pelraro.uikit.R.drawable.ic_action_up_normal;
    }

    public BrowserSelectionInterface getSelectionInterface() {
        return selectionInterface;
    }

    /**
     * A value set here is replaced in onCreate whenever saved state exists.
     */
    public void setFolderData(FolderData folderData) {
        this.folderData = folderData;
    }


    /**
     * Serializable so it can be stored in the fragment's Bundle. The bucket ids are copied into a
     * HashSet, so duplicates collapse and the caller's collection is not shared, but the getter
     * returns the live set. A null collection makes addAll throw NullPointerException.
     */
    public static class FolderData implements Serializable {

        private static final long serialVersionUID = -313395024291517651L;
        private final String mFolderName;
        private Set<Long> mFolderBucketIds = new HashSet<>();

        public FolderData(String folderName, Collection<Long> folderBucketIds) {
            this.mFolderName = folderName;
            this.mFolderBucketIds.addAll(folderBucketIds);
        }

        public Set<Long> getFolderBucketIds() {
            return mFolderBucketIds;
        }

        public String getFolderName() {
            return mFolderName;
        }
    }
}
