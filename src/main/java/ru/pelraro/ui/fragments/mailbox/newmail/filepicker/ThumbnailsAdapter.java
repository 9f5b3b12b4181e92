/*
 * Feeds a RecyclerView with the picker's media thumbnails plus fixed extra cells, and forwards
 * taps to the FilePickerPresenter. While permissionRequired is set there is a single permission
 * cell; otherwise each item gets a thumbnail cell followed by one trailing open-all-media cell, or
 * there is a single empty cell when the list is empty. Layout resource ids serve as view types
 * and, for the fixed cells, as stable ids. Every bind refreshes selection and accessibility state,
 * while dimensions, rotation, duration and image loading through the presenter run only on a full
 * bind without payloads.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.IconGeneratorListener;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.ui.fragments.view.ScalingImageView;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose elements are cast to ThumbnailViewModel; it stays null until setItems, and
     * getItemCount then reports zero cells.
     */
    private List items;
    private final String videoDescription;
    private final String imageDescription;
    private IconGeneratorListener iconGeneratorListener;
    private FilePickerPresenter presenter;
    /**
     * Pixel sizes from dimension resources: maxWidth and maxHeight bound the thumbnail load, and
     * minWidth and maxWidth go to the load callback.
     */
    private final int minWidth;
    private int maxWidth;
    private int maxHeight;
    /**
     * When true, the single permission cell replaces every other cell, whatever items holds.
     */
    private boolean permissionRequired;

    /**
     * Holder for thumbnail_item cells only; a tap reports the cell's adapter position to the
     * presenter.
     */
    class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ScalingImageView imageView;
        private CheckableView checkableView;
        private ThumbnailAccessibilityDelegate accessibilityDelegate = new ThumbnailAccessibilityDelegate();
        private AspectRatioFrameLayout aspectLayout;
        private View videoIcon;
        private TextView durationView;

        ThumbnailHolder(View itemView) {
            super(itemView);
            imageView = (ScalingImageView) itemView.findViewById(R.id.thumbnail);
            checkableView = (CheckableView) itemView.findViewById(R.id.folder_foreground);
            aspectLayout = (AspectRatioFrameLayout) itemView.findViewById(R.id.aspect_layout);
            videoIcon = itemView.findViewById(R.id.video_icon);
            durationView = (TextView) itemView.findViewById(R.id.video_duration);
            // Scaling is set up once per holder at creation, so recycled holders are already
            // prepared.
            imageView.setupScaling();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPos = getAdapterPosition();
            // The position is NO_POSITION while the holder is being removed or the data changed
            // before layout, so the tap is dropped rather than sending -1 to the presenter.
            if (adapterPos == RecyclerView.NO_POSITION) {
                return;
            }
            presenter.onThumbnailSelected(adapterPos);
        }

        public AspectRatioFrameLayout getAspectLayout() {
            return aspectLayout;
        }

        public ScalingImageView getImageView() {
            return imageView;
        }
    }

    /**
     * Holder for the permission, empty and open-all-media cells; the view type, which is the
     * layout id, decides what a tap does.
     */
    private class StaticViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View clickableView;

        StaticViewHolder(View itemView) {
            super(itemView);
            clickableView = itemView.findViewById(R.id.clickable_view);
            // A layout without a clickable_view gets no listener, so taps on that cell do nothing.
            if (clickableView != null) {
                clickableView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // thumbnail_empty has no case, so even a clickable view in that layout would trigger
            // nothing.
            switch (getItemViewType()) {
                case R.layout.thumbnail_permission:
                    presenter.onPermissionRequested();
                    break;
                case R.layout.thumbnail_open_allmedia:
                    presenter.onEditStateChanged();
                    break;
            }
        }
    }

    public ThumbnailsAdapter(Context context, FilePickerPresenter presenter) {
        Resources resources = context.getResources();
        maxHeight = resources.getDimensionPixelSize(R.dimen.thumbnail_max_height);
        maxWidth = resources.getDimensionPixelSize(R.dimen.thumbnail_max_width);
        minWidth = resources.getDimensionPixelSize(R.dimen.thumbnail_min_width);
        this.presenter = presenter;
        // With stable ids on, getItemId must give each position a lasting id; thumbnails use the
        // model id and fixed cells use their layout id.
        setHasStableIds(true);
        iconGeneratorListener = new IconGeneratorListener(context, false);
        videoDescription = context.getString(R.string.acs_video);
        imageDescription = context.getString(R.string.acs_image);
    }

    private void bindDuration(ThumbnailViewModel thumbnailViewModel, ThumbnailHolder thumbnailHolder) {
        // Only a positive duration shows the video icon and its text; zero or less hides the icon
        // and leaves the duration text as it was.
        if (thumbnailViewModel.getDuration() > 0) {
            thumbnailHolder.videoIcon.setVisibility(View.VISIBLE);
            thumbnailHolder.durationView.setText(formatDuration(thumbnailViewModel.getDuration()));
        } else {
            thumbnailHolder.videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a count of seconds into [h:]m:ss with minutes unpadded; 3725 gives hourCount 1 and
     * minCount 62, so "1:", then 62 - 60 = 2, then 3725 - 3720 = 5 padded to "05", giving
     * "1:2:05", while 65 gives "1:05".
     */
    private String formatDuration(long duration) {
        StringBuilder time = new StringBuilder();
        long hourCount = TimeUnit.SECONDS.toHours(duration);
        long minCount = TimeUnit.SECONDS.toMinutes(duration);
        if (hourCount > 0) {
            time.append(hourCount);
            time.append(':');
        }
        time.append(minCount - TimeUnit.HOURS.toMinutes(hourCount));
        time.append(':');
        // The parameter is reused to hold the seconds left within the last minute.
        duration = duration - TimeUnit.MINUTES.toSeconds(minCount);
        if (duration < 10) { time.append('0'); }
        time.append(duration);
        return time.toString();
    }

    public void onItemRemoved(int position) {
        // Only notifies; the adapter keeps the list reference from setItems, so the item must
        // already be gone from that list.
        notifyItemRemoved(position);
    }

    public void setPermissionRequired(boolean required) {
        this.permissionRequired = required;
        // A full refresh is needed because both the cell count and every view type change.
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void notifyItemSelectionChanged(int position) {
        // The "checked" payload sends onBindViewHolder down the partial path, which updates
        // selection without reloading the image.
        notifyItemChanged(position, "checked");
    }

    @Override
    public int getItemCount() {
        if (permissionRequired) {
            // The permission cell stands alone, even when items is null.
            return 1;
        }
        if (items == null) {
            return 0;
        }
        // One extra trailing cell: with 3 items, positions 0 to 2 are thumbnails and position 3 is
        // open-all-media, or an empty list gives the single empty cell.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Follows the same branches as getItemViewType so each id matches its cell's view type.
        if (permissionRequired) {
            return R.layout.thumbnail_permission;
        }
        // Reached only when getItemCount is positive, so items is non-null here.
        if (items.isEmpty()) {
            return R.layout.thumbnail_empty;
        }
        // Positions below items.size() are thumbnails, which agrees with getItemViewType treating
        // position == size as the trailing cell.
        if (position < items.size()) {
            return ((ThumbnailViewModel)items.get(position)).getId();
        }
        return R.layout.thumbnail_open_allmedia;
    }

    @Override
    public int getItemViewType(int position) {
        if (permissionRequired) {
            return R.layout.thumbnail_permission;
        }
        if (items.isEmpty()) {
            return R.layout.thumbnail_empty;
        }
        if (position == items.size()) {
            return R.layout.thumbnail_open_allmedia;
        }
        return R.layout.thumbnail_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list selects the full-bind path of the overload below.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type is itself a layout id, so it is inflated directly.
        View view = inflater.inflate(viewType, parent, false);
        return viewType == R.layout.thumbnail_item ? new ThumbnailHolder(view) : new StaticViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycled thumbnail cells drop their drawable so the old image is not kept or shown
        // again.
        if (holder.getItemViewType() == R.layout.thumbnail_item) {
            ((ThumbnailHolder) holder).imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Static cells have nothing to bind.
        if (holder.getItemViewType() != R.layout.thumbnail_item) {
            return;
        }
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        ThumbnailViewModel thumbnailViewModel = (ThumbnailViewModel)items.get(position);
        thumbnailHolder.checkableView.setChecked(thumbnailViewModel.isSelected());
        // A selected cell listens for layout changes and generates its icon at once; an unselected
        // one removes that listener, because holders are reused, and clears the background to
        // transparent.
        if (thumbnailViewModel.isSelected()) {
            thumbnailHolder.checkableView.addOnLayoutChangeListener(iconGeneratorListener);
            iconGeneratorListener.generateIcon(thumbnailHolder.checkableView);
        } else {
            thumbnailHolder.checkableView.removeOnLayoutChangeListener(iconGeneratorListener);
            thumbnailHolder.checkableView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs on partial binds too, so the accessibility info follows the selection state.
        thumbnailHolder.accessibilityDelegate.prepareThumbnailInfo(thumbnailHolder.itemView, thumbnailViewModel, videoDescription, imageDescription);
        // Before the asynchronous load, the old image and background are cleared so a recycled
        // cell does not show a stale thumbnail.
        if (payloads.isEmpty()) { // full rebind; partial payloads only update the selection state
            thumbnailHolder.aspectLayout.setDimensions(thumbnailViewModel.getDimensions());
            thumbnailHolder.imageView.setRotateAngle(thumbnailViewModel.getOrientation());
            thumbnailHolder.imageView.setSourceDimensions(thumbnailViewModel.getDimensions());
            thumbnailHolder.imageView.setImageDrawable(null);
            if (thumbnailHolder.imageView.getBackground() != null) {
                thumbnailHolder.imageView.setBackgroundDrawable(null);
            }
            bindDuration(thumbnailViewModel, thumbnailHolder);
            // The presenter loads an image within maxWidth by maxHeight, and the callback receives
            // the holder and the width bounds.
            presenter.loadThumbnail(thumbnailViewModel, thumbnailHolder.imageView, maxWidth, maxHeight, new FilepickerThumbnailLoadCallback(thumbnailHolder, minWidth, maxWidth));
        }
    }
}
