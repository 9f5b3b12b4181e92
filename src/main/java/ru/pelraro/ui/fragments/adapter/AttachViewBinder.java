/*
 * Fills attachment list holders from attachment data, which comes in two kinds: file items and
 * money items. For a file item, bindViewHolder sizes the container from dimension resources.
 * Through bindAttachView it sets the file-type background and icon, the link or cloud badge and
 * the size text, and then loadThumbnail starts an asynchronous image load into the same holder.
 * For a money item it sets the card image and the amount, and it fades the item and toggles the
 * delete button by transaction state. bindConvertView stores a holder in a plain view's tag, and
 * hasThumbnailLoaded inspects a bound view to tell whether a previewable attachment's bitmap is in
 * place.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.test_recognition.TestRecognition;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;
import ru.pelraro.uikit.utils.TouchAreaUtil;
import ru.pelraro.utils.FileUtils;

public class AttachViewBinder {

    private final ThumbnailGenerator thumbnailGenerator;
    private final Context context;
    private AttachMimetypeFactory mimetypeFactory;
    /**
     * Pixel sizes are read once in the constructor: width and height size every file container,
     * while height and maxWidth bound the thumbnail request.
     */
    private final int maxWidth;
    private final int height;
    private final int width;

    /**
     * Its name() is sent with the network-thumbnail analytics event, so events can be split by
     * where the list is shown.
     */
    @NonNull
    private final AttachLocation location;

    public AttachViewBinder(Context context, ImageLoader imageLoader, @NonNull AttachLocation location) {
        this.context = context;
        mimetypeFactory = new AttachMimetypeFactory();
        maxWidth = context.getResources().getDimensionPixelSize(R.dimen.attachment_max_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.attachment_height);
        width = context.getResources().getDimensionPixelSize(R.dimen.attachment_width);
        thumbnailGenerator = new ThumbnailGenerator(imageLoader);
        this.location = location;
    }

    /**
     * Only the first literal dot is removed, because the regex escapes it, so a value like
     * ".tar.gz" becomes "tar.gz".
     */
    public static String getFileExtension(Context cx, AttachInformation attach) {
        return AttachmentHelper.getAttachFileName(cx, attach).replaceFirst("\\.", "");
    }

    /**
     * The factory result is cast to FileType, so the factory must return that type for any file
     * name. In test builds each view is tagged with the entry name of its chosen background, so
     * tests can check which resource was picked.
     */
    private void bindFileType(AttachViewHolder holder, AttachInformation attach) {
        final FileType mimeType = (FileType) mimetypeFactory.create(AttachmentHelper.getAttachFileName(context, attach), context);
        holder.thumbnail.setBackgroundResource(mimeType.getBackgroundRes());
        // Clearing the image stops a reused holder from showing the previous attachment's picture,
        // and hasThumbnailLoaded reports false until a new drawable is set.
        holder.thumbnail.setImageDrawable(null);
        holder.unknownFileInfo.setBackgroundResource(mimeType.getInfoBackgroundRes());
        if (TestRecognition.isTest()) {
            String tag = context.getResources().getResourceEntryName(mimeType.getBackgroundRes());
            holder.thumbnail.setTag(tag);
            String unknowns = context.getResources().getResourceEntryName(mimeType.getInfoBackgroundRes());
            holder.unknownFileInfo.setTag(unknowns);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so toggling between icon and
        // extension text does not shift the layout.
        if (AttachmentHelper.isAvailableForOpen(context, attach)) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.previewDefaultExtension.setVisibility(View.VISIBLE);
            holder.previewDefaultExtension.setText(getFileExtension(context, attach));
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(mimeType.getIconRes());
            holder.previewDefaultExtension.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An UploadType.CLOUD attachment is checked first and gets the chain icon even if the helper
     * checks also match. Otherwise a link, cloud or cloud-stock attachment gets the cloud icon,
     * tagged as a link only when isAttachLink is true. The tag is reset in every branch so a
     * reused holder keeps no stale value.
     */
    private void bindAttachLinkIcon(AttachViewHolder holder, AttachInformation attach) {
        final boolean isAttachLink = AttachmentHelper.isAttachLink(attach);
        final boolean isAttachCloud = AttachmentHelper.isAttachCloud(attach);
        final boolean isAttachCloudStock = AttachmentHelper.isAttachCloudStock(attach);
        if (attach.getUploadType() == UploadType.CLOUD) {
            holder.attachLinkIcon.setTag(context.getString(R.string.tag_attach_cloud));
            holder.attachLinkIcon.setVisibility(View.VISIBLE);
            holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_chain);
        } else if (isAttachLink || isAttachCloud || isAttachCloudStock) {
            holder.attachLinkIcon.setTag(context.getString(isAttachLink ? R.string.tag_attach_link : R.string.tag_attach_cloud));
            holder.attachLinkIcon.setVisibility(View.VISIBLE);
            holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_cloud);
        } else {
            holder.attachLinkIcon.setTag("");
            holder.attachLinkIcon.setVisibility(View.INVISIBLE);
        }
    }

    private String formatFileSize(AttachInformation attach) {
        return FileUtils.getLocalizedFileSize(context, attach.getFileSizeInBytes());
    }

    /**
     * New layout params are set on every bind so each container has the same fixed width by
     * height. hasThumbnail picks between the small size overlay and the full block of size, name
     * and extension, and GONE removes the unused one from layout.
     */
    private void bindAttachView(AttachViewHolder holder, AttachInformation attach) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        holder.internalContainer.setLayoutParams(params);
        holder.internalContainer.setContentDescription(attach.getFullName());
        bindFileType(holder, attach);
        bindAttachLinkIcon(holder, attach);
        if (attach.hasThumbnail()) {
            holder.mediaFileSize.setVisibility(View.VISIBLE);
            holder.unknownFileInfo.setVisibility(View.GONE);
            holder.mediaFileSize.setText(formatFileSize(attach));
        } else {
            holder.mediaFileSize.setVisibility(View.GONE);
            holder.unknownFileInfo.setVisibility(View.VISIBLE);
            holder.unknownFileSize.setText(formatFileSize(attach));
            holder.unknownFileName.setText(FileUtils.getFileNameWithoutExtension(attach.getFullName()));
            holder.unknownFileExtension.setText(AttachmentHelper.getAttachFileName(context, attach));
        }
    }

    /**
     * The amount text joins the amount and the currency symbol with one space, so 100 with "$"
     * shows "100 $".
     */
    private void bindMoneyData(MoneyAttachViewHolder holder, AttachMoneyViewModel attach) {
        holder.itemView.setTag(R.id.attach_money_tag_id, attach.getCardType().toString());
        holder.thumbnail.setImageResource(attach.getCardType().getRes());
        holder.moneyAmount.setText(attach.getAmount() + " " + attach.getCurrency().getSymbol());
    }

    /**
     * Only a pending transaction with no card attached counts as not done; any other state, or an
     * attached card, counts as done.
     */
    private boolean isTransactionDone(AttachMoneyViewModel attach) {
        return attach.isCardAttached() || attach.getTransactionState() != AttachMoneyViewModel.TransactionState.PENDING;
    }

    private int getMaxWidth() {
        return maxWidth;
    }

    private int getHeight() {
        return height;
    }

    /**
     * Network loads are the only ones reported to analytics; a success from any other data source
     * is ignored. ThumbnailLoadedListener receives the holder so the loaded image can be applied
     * to it.
     */
    private void loadThumbnail(AttachViewHolder holder, AttachInformation attach) {
        final MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        thumbnailGenerator.loadThumbnail(
                attach,
                new ThumbnailLoadedListener(context, holder, analytics, location),
                ContextWrapper.wrap(context), getHeight(), getMaxWidth()
                , new ImageLoader.SuccessRequestListener() {
                    @Override
                    public void onSuccess(ImageLoader.ImageDataSource source) {
                        if (source == ImageLoader.ImageDataSource.REMOTE) {
                            analytics.onAttachThumbnailLoadedFromNetwork(location.name());
                        }
                    }
                });
    }

    /**
     * A non-previewable attachment returns true because it has no thumbnail to wait for. For a
     * two-layer TransitionDrawable only layer 1, the one faded in, is checked, so a placeholder in
     * layer 0 does not count as loaded. Any other drawable counts only if it is a BitmapDrawable
     * holding a non-null bitmap.
     */
    public static boolean hasThumbnailLoaded(Context context, View rootView, AttachInformation attachInfo) {
        if (AttachmentHelper.isPreviewable(context, attachInfo)) {
            final ImageView thumbnail = (ImageView) rootView.findViewById(R.id.attachment_thumbnail);
            final Drawable drawable = thumbnail.getDrawable();
            if (drawable == null) {
                return false;
            }
            if (drawable instanceof TransitionDrawable && ((TransitionDrawable) drawable).getNumberOfLayers() == 2) {
                return hasBitmap(((TransitionDrawable) drawable).getDrawable(1));
            } else {
                return hasBitmap(drawable);
            }
        }
        return true;
    }

    private static boolean hasBitmap(Drawable drawable) {
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    /**
     * A null attachment binds an empty placeholder: the content is hidden but keeps its space, and
     * the container gets the secondary background and the same width and height as real items.
     */
    public void bindViewHolder(AttachViewHolder holder, AttachInformation attach, int position) {
        if (attach != null) {
            holder.internalContainer.setVisibility(View.VISIBLE);
            // Clears the placeholder background a reused holder may carry.
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            int hash = attach.hashCode();
            // The tag is set before loadThumbnail starts, so it already names the current
            // attachment when loading begins.
            holder.itemView.setTag(R.id.attach_hash_tag, hash);
            bindAttachView(holder, attach);
            loadThumbnail(holder, attach);
        } else {
            holder.internalContainer.setVisibility(View.INVISIBLE);
            int color = ContextCompat.getColor(context, R.color.bg_secondary);
            holder.container.setBackgroundColor(color);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            holder.internalContainer.setLayoutParams(params);
        }
        // A negative position skips accessibility binding; bindConvertView passes -1 for this.
        if (position >= 0) {
            AttachmentsAccessibilityDelegate.bindAccessibility(holder.itemView, attach, position);
        }
    }

    /**
     * A done item is drawn at 0.48 alpha, and its delete button is hidden, loses its listener and
     * has its touch area reset so it cannot be tapped.
     */
    void bindMoneyItem(MoneyAttachViewHolder holder, AttachMoneyViewModel attach) {
        bindMoneyData(holder, attach);
        boolean isTransactionDone = isTransactionDone(attach);
        holder.container.setAlpha(isTransactionDone ? 0.48f : 1.0f);
        holder.deleteButton.setVisibility(isTransactionDone ? View.GONE : View.VISIBLE);
        if (isTransactionDone) {
            holder.deleteButton.setOnClickListener(null);
            TouchAreaUtil.resetTouchArea(holder.deleteButton);
        } else {
            // A reused holder may have lost the click and touch area on a done item before.
            DeleteButtonDelegate.bindDeleteButton(holder, holder.deleteCallback);
        }
    }

    /**
     * Unlike bindMoneyItem, the delete button stays visible and its listener is left alone
     * whatever the transaction state, so only the alpha reflects it.
     */
    void bindMoneyEditItem(MoneyAttachViewHolder holder, AttachMoneyViewModel attach) {
        bindMoneyData(holder, attach);
        holder.container.setAlpha(isTransactionDone(attach) ? 0.48f : 1.0f);
        holder.deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * The view's tag must be null or an AttachViewHolder, or the cast throws; the holder is built
     * once and reused on later binds of the same view.
     */
    public void bindConvertView(View convertView, AttachInformation item) {
        AttachViewHolder holder = (AttachViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new AttachViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindViewHolder(holder, item, -1);
    }

    /**
     * The thumbnail view is cast to AutoRotateImageView, so every layout using this holder must
     * use that view type for attachment_thumbnail.
     */
    public static abstract class BaseAttachThumbnailViewHolder extends RecyclerView.ViewHolder {

        public final AutoRotateImageView thumbnail;
        public final View container;

        public BaseAttachThumbnailViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.attach_container);
            thumbnail = (AutoRotateImageView) itemView.findViewById(R.id.attachment_thumbnail);
        }

    }

    @SuppressWarnings("WeakerAccess")
    public static class MoneyAttachViewHolder extends BaseAttachThumbnailViewHolder {
        public final TextView moneyAmount;
        public final View deleteButton;
        /**
         * The callback is kept so bindMoneyItem can bind the delete button again after a done item
         * removed its listener.
         */
        private final BaseAttachmentsAdapter.DeleteAttachmentCallback deleteCallback;

        public MoneyAttachViewHolder(View itemView, BaseAttachmentsAdapter.DeleteAttachmentCallback deleteCallback) {
            super(itemView);
            this.deleteCallback = deleteCallback;
            moneyAmount = (TextView) itemView.findViewById(R.id.money_amount);
            deleteButton = DeleteButtonDelegate.bindDeleteButton(this, deleteCallback);
        }
    }

    /**
     * All subviews are found once in the constructor, so a layout missing any of these ids leaves
     * that field null and the binder fails on it.
     */
    public static class AttachViewHolder extends BaseAttachThumbnailViewHolder {
        public final ViewGroup internalContainer;
        public final ImageView icon;
        public final ImageView attachLinkIcon;
        public final TextView mediaFileSize;
        public final ViewGroup unknownFileInfo;
        public final TextView unknownFileSize;
        public final TextView unknownFileName;
        public final TextView unknownFileExtension;
        public final TextView previewDefaultExtension;

        public AttachViewHolder(View convertView) {
            super(convertView);
            internalContainer = (ViewGroup) convertView.findViewById(R.id.attach_internal);
            icon = (ImageView) convertView.findViewById(R.id.attachment_icon);
            attachLinkIcon = (ImageView) convertView.findViewById(R.id.attachment_attachlink_icon);
            mediaFileSize = (TextView) convertView.findViewById(R.id.media_file_size);
            unknownFileInfo = (ViewGroup) convertView.findViewById(R.id.unknown_file_info_container);
            unknownFileSize = (TextView) convertView.findViewById(R.id.unknown_file_size);
            unknownFileName = (TextView) convertView.findViewById(R.id.unknown_file_name);
            unknownFileExtension = (TextView) convertView.findViewById(R.id.unknown_file_extension);
            previewDefaultExtension = (TextView) convertView.findViewById(R.id.preview_default_extension);
        }
    }


}
