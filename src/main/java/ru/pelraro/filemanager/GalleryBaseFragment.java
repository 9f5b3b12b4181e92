/*
 * Base for gallery grid screens that, on attach, takes memory cache info and a thumbnail source
 * from the hosting GalleryActivity. It also reads grid padding and broken-media drawables from the
 * theme's PhotoGallery attributes. Subclasses hand over their RecyclerView, which sizes its
 * recycled view pool, and install decorations that pad the first and last grid rows using theme
 * padding, toolbar height and bottom bar offset. On resume the fragment becomes the activity's
 * current fragment and an animator listener, and it drops the listener on pause. Each animation
 * frame re-adds the padding decoration so offsets are recomputed. GalleryParams carries the
 * show-video and show-images flags through intents and arguments.
 */
package ru.pelraro.filemanager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import ru.velvatra.R;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.util.log.Log;

public abstract class GalleryBaseFragment extends Fragment implements ValueAnimator.AnimatorUpdateListener {

    private static final Log LOG = Log.getLog("GalleryBaseFragment");
    protected GalleryParams params;
    private BrokenResourceProvider brokenResourceProvider;
    private ThumbnailSource thumbnailSource;
    private RecyclerView recyclerView;
    private MemoryCacheInfo memoryCacheInfo;
    private int gridPadding = 0;
    private GridPaddingItemDecorator paddingDecorator;
    /**
     * Given to the activity as its select-all listener in onActivityCreated; clicks go to the
     * subclass's onContainerClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onContainerClick();
        }
    };

    /**
     * Uses the default display size, so all grid arithmetic below is in whole-screen pixels rather
     * than the RecyclerView's own size.
     */
    private Point getScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    /**
     * The TypedArray is recycled in finally even if reading a dimension or drawable throws; a
     * missing grid_padding attribute yields 0.
     */
    private void initBrokenResourceProvider() {
        TypedArray a = null;
        try {
            a = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.PhotoGallery, 0, 0);
            setGridPadding(a.getDimensionPixelSize(R.styleable.PhotoGallery_grid_padding, 0));
            MediaBrokenResourceProvider provider = new MediaBrokenResourceProvider(getActivity(), a);
            brokenResourceProvider = provider;
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    abstract protected int getSpanCount();

    abstract public void onContainerClick();

    /**
     * The padding decorator is kept in a field so onAnimationUpdate can remove and re-add that
     * same instance; this must run before any animation update arrives.
     */
    protected void addItemDecorations(RecyclerView recycler, final GridLayoutManager gridLayoutManager, RecyclerView.Adapter adapter) {
        recycler.addItemDecoration(paddingDecorator = new GridPaddingItemDecorator(gridLayoutManager, adapter));
        recycler.addItemDecoration(new GridOffsetItemDecorator(gridLayoutManager, adapter));
    }

    protected void updateSelectionState() {
        ((GalleryActivity) getActivity()).getScrollListenerDelegate().setToolbarVisible(true);
    }

    /**
     * Float division followed by Math.round gives the nearest whole pixel instead of truncating.
     */
    protected int getItemWidth() {
        return Math.round((float) getScreenSize().x / getColumnCount());
    }

    public BrokenResourceProvider getBrokenResourceProvider() {
        return brokenResourceProvider;
    }

    /**
     * Integer division of screen width by getSpanCount drops any remainder.
     */
    protected int getColumnCount() {
        return getScreenSize().x / getSpanCount();
    }

    // 70% of the memory cache shared among the given number of items
    protected long computeCacheSize(int spanCount) {
        return Math.round((((double) memoryCacheInfo.getMemorySize()) / spanCount) * 0.7);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Integer division of screen height by getSpanCount drops any remainder.
     */
    protected int getRowCount() {
        return getScreenSize().y / getSpanCount();
    }

    public ThumbnailSource getThumbnailSource() {
        return thumbnailSource;
    }

    /**
     * Does nothing once detached; with an empty back stack the activity finishes, otherwise the
     * pop runs immediately so the previous fragment is back before this returns.
     */
    public void navigateBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                activity.finish();
            } else {
                fragmentManager.popBackStack();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    protected void setMemoryCacheInfo(MemoryCacheInfo memoryCacheInfo) {
        this.memoryCacheInfo = memoryCacheInfo;
    }

    public void setGridPadding(int gridPadding) {
        this.gridPadding = gridPadding;
    }

    /**
     * Pool limit for view type 0 is rows times columns plus 5 spares, e.g. 6 rows and 4 columns
     * allow 29; needs an attached activity for the screen size.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, getRowCount() * getColumnCount() + 5);
    }

    public void setThumbnailSource(ThumbnailSource thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }

    /**
     * The host must implement BrowserSelectionInterface or these casts throw ClassCastException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BrowserSelectionInterface) getActivity()).setSelectAllListener(clickListener);
        ((BrowserSelectionInterface) getActivity()).updateSelectionInfo();
    }

    /**
     * Removing and re-adding the same decorator invalidates item decorations, forcing offsets to
     * be recomputed on every animation frame; setRecyclerView and addItemDecorations must have run
     * first.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        recyclerView.removeItemDecoration(paddingDecorator);
        recyclerView.addItemDecoration(paddingDecorator);
    }

    /**
     * Only a GalleryActivity host supplies cache info and a thumbnail source; with any other host
     * both stay null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GalleryActivity) {
            GalleryActivity activity = (GalleryActivity) context;
            setMemoryCacheInfo(activity.createMemoryCacheInfo());
            setThumbnailSource(activity.createThumbnailSource());
        }
    }

    /**
     * Mirrors the registration in onResume so a paused fragment receives no animation updates.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((GalleryActivity) getActivity()).removeAnimatorListener(this);
    }

    /**
     * The last resumed fragment becomes the one GalleryActivity asks to navigate back.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSelectionState();
        GalleryActivity activity = (GalleryActivity) getActivity();
        activity.addAnimatorListener(this);
        activity.setCurrentFragment(this);
    }

    /**
     * Theme attributes are read on attach, so grid padding and the broken-media drawables are
     * ready before views are built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initBrokenResourceProvider();
    }

    private class BaseGridItemDecorator extends RecyclerView.ItemDecoration {

        final GridLayoutManager layoutManager;
        final RecyclerView.Adapter adapter;

        /**
         * The last row holds itemCount % spanCount items, or a full row when that is 0; e.g. 10
         * items with span 4 leave 2, so positions 8 and 9 are in the last row.
         */
        boolean isLastRow(int position) {
            int lastLineRemainderSize = adapter.getItemCount() % layoutManager.getSpanCount();
            int colsCount = lastLineRemainderSize == 0 ? layoutManager.getSpanCount() : lastLineRemainderSize;
            return adapter.getItemCount() - position <= colsCount;
        }

        /**
         * With spanCount 4, positions 0 to 3 form the first row.
         */
        boolean isFirstRow(int position) {
            return position < layoutManager.getSpanCount();
        }

        private BaseGridItemDecorator(GridLayoutManager layoutManager, RecyclerView.Adapter adapter) {
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }
    }

    /**
     * Sets only vertical insets, giving the theme grid padding to the first and last rows and 0
     * elsewhere.
     */
    public class GridPaddingItemDecorator extends BaseGridItemDecorator {

        public GridPaddingItemDecorator(GridLayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getAdapterPosition returns -1 (NO_POSITION) while an item is changing, and -1 passes
            // isFirstRow.
            int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
            outRect.top = isFirstRow(adapterPosition) ? getGridPadding(GalleryBaseFragment.this) : 0;
            outRect.bottom = isLastRow(adapterPosition) ? getGridPadding(GalleryBaseFragment.this) : 0;
        }

    }

    /**
     * Clears horizontal insets and leaves room for the toolbar above the first row and the bottom
     * bar below the last row, reading both values from the activity on each layout pass.
     */
    public class GridOffsetItemDecorator extends BaseGridItemDecorator {

        public GridOffsetItemDecorator(GridLayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
            outRect.left = 0;
            outRect.top = isFirstRow(adapterPosition) ? getTopPadding() : 0;
            outRect.right = 0;
            outRect.bottom = isLastRow(adapterPosition) ? getBottomPadding() : 0;
        }

        protected int getBottomPadding() {
            return ((GalleryActivity) getActivity()).getBottomBarOffset();
        }

        protected int getTopPadding() {
            return ((GalleryActivity) getActivity()).getToolbarHeight();
        }

    }

    /**
     * Holds the drawables shown for images or videos that fail to load, loaded once from the theme
     * when the fragment attaches.
     */
    private static class MediaBrokenResourceProvider implements BrokenResourceProvider {

        private Drawable brokenVideo;
        private Drawable brokenImage;
        private Drawable brokenImageBackground;
        private Drawable brokenVideoBackground;

        MediaBrokenResourceProvider(Context context, TypedArray typedArray) {
            loadDrawables(context, typedArray);
        }

        /**
         * Image and video drawables default to resource id 0 when unset, while their backgrounds
         * default to the transparent color.
         */
        private void loadDrawables(Context context, TypedArray typedArray) {
            int brokenImageId = typedArray.getResourceId(R.styleable.PhotoGallery_broken_image, 0);
            brokenImage = context.getDrawable(brokenImageId);

            int brokenImageBackgroundId = typedArray.getResourceId(R.styleable.PhotoGallery_broken_image_background, android.R.color.transparent);
            brokenImageBackground = context.getDrawable(brokenImageBackgroundId);

            int brokenVideoId = typedArray.getResourceId(R.styleable.PhotoGallery_broken_video, 0);
            brokenVideo = context.getDrawable(brokenVideoId);

            int brokenVideoBackgroundId = typedArray.getResourceId(R.styleable.PhotoGallery_broken_video_background, android.R.color.transparent);
            brokenVideoBackground = context.getDrawable(brokenVideoBackgroundId);
        }

        @Override
        public Drawable getBrokenVideo() {
            return brokenVideo;
        }

        @Override
        public Drawable getBrokenImage() {
            return brokenImage;
        }

        @Override
        public Drawable getBrokenImageBackground() {
            return brokenImageBackground;
        }

        @Override
        public Drawable getBrokenVideoBackground() {
            return brokenVideoBackground;
        }
    }

    /**
     * Static accessor the inner decorators use to read the padding field of the enclosing
     * fragment.
     */
    static int getGridPadding(GalleryBaseFragment galleryBaseFragment) {
        return galleryBaseFragment.gridPadding;
    }

    /**
     * Both Parcelable and Serializable; the activity passes it through getSerializableExtra and
     * putSerializable.
     */
    public static class GalleryParams implements Parcelable, Serializable {

        private static final long serialVersionUID = -2928616125788409300L;
        private final boolean showVideo;

        private final boolean showImages;

        public GalleryParams(boolean showVideo, boolean showImages) {
            this.showVideo = showVideo;
            this.showImages = showImages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isShowImages() {
            return showImages;
        }

        public boolean isShowVideo() {
            return showVideo;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each flag is one byte, 1 for true; the Parcel constructor must read them in this
            // same order, showVideo first.
            dest.writeByte(this.showVideo ? (byte) 1 : (byte) 0);
            dest.writeByte(this.showImages ? (byte) 1 : (byte) 0);
        }

        protected GalleryParams(Parcel in) {
            this.showVideo = in.readByte() != 0;
            this.showImages = in.readByte() != 0;
        }

        public static final Parcelable.Creator<GalleryParams> CREATOR = new Parcelable.Creator<GalleryParams>() {
            @Override
            public GalleryParams createFromParcel(Parcel source) {
                return new GalleryParams(source);
            }

            @Override
            public GalleryParams[] newArray(int size) {
                return new GalleryParams[size];
            }
        };
    }

}
