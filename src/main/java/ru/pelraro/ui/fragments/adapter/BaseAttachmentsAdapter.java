/*
 * Backs a RecyclerView of attachment thumbnails with a raw item list that mixes two kinds of item.
 * getItemViewType tags money items as 1 and all others as 0. onCreateViewHolder inflates a layout
 * for each tag, and onBindViewHolder dispatches on the holder's type. Ordinary attachments are
 * drawn by an AttachViewBinder whose image loader is located by name, while holder creation for
 * attachments and money binding are left to subclasses. Money holders receive the delete callback
 * and an inflated close button.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public abstract class BaseAttachmentsAdapter extends RecyclerView.Adapter<AttachViewBinder.BaseAttachThumbnailViewHolder> {

	private static final Log LOG = Log.getLog("AccountsAdapter");
	/**
	 * Replaced by reference in setItems; getItems returns this same list object.
	 */
	private List items;
	protected final LayoutInflater inflater;
	private final AttachViewBinder viewBinder;
	private final DeleteAttachmentCallback deleteCallback;

	public interface DeleteAttachmentCallback {
		void onAttachmentDeleted(int index);
	}

	public BaseAttachmentsAdapter(Context context, List items, String imageLoaderName, DeleteAttachmentCallback deleteCallback, AttachLocation attachLocation) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		viewBinder = new AttachViewBinder(context, createImageLoader(context, imageLoaderName), attachLocation);
		this.deleteCallback = deleteCallback;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Uses the position as the id, so an item's id changes whenever items before it are inserted
	 * or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public AttachViewBinder.BaseAttachThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AttachViewBinder.BaseAttachThumbnailViewHolder holder;
		// The view types here must match the values returned by getItemViewType; any other value
		// throws.
		switch (viewType) {
			case 0:
				holder = createAttachViewHolder(inflateAttachItem(inflater, parent));
				break;
			case 1:
				// Only the money layout gets a close button, through DeleteButtonDelegate, before
				// the money holder is built.
				holder = createMoneyViewHolder(DeleteButtonDelegate.inflateCloseButton(inflateMoneyItem(parent)));
				break;
			default:
				throw new IllegalArgumentException("wrong type");
		}
		// Runs for both kinds of holder right after creation, before any bind.
		holder.thumbnail.prepare();
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 marks a money transfer, 0 an ordinary attachment
		if (items.get(position) instanceof MailAttacheMoney) {
			return 1;
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(AttachViewBinder.BaseAttachThumbnailViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
			case 0:
				// A type-0 item must be an AttachInformation, and a type-1 item must also be an
				// AttachMoneyViewModel, or the cast throws ClassCastException.
				bindAttachView((AttachViewBinder.AttachViewHolder) holder, (AttachInformation) items.get(position), position);
				break;
			case 1:
				bindMoneyView((AttachViewBinder.MoneyAttachViewHolder) holder, (AttachMoneyViewModel) items.get(position));
				break;
			default:
				throw new IllegalArgumentException("wrong type");
		}
	}

	protected abstract AttachViewBinder.BaseAttachThumbnailViewHolder createAttachViewHolder(ViewGroup parent);

	abstract void bindMoneyView(AttachViewBinder.MoneyAttachViewHolder holder, AttachMoneyViewModel moneyAttach);

	public List getItems() {
		return items;
	}

	protected ImageLoader createImageLoader(Context context, String imageLoaderName) {
		return Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(imageLoaderName);
	}

	private ViewGroup inflateAttachItem(LayoutInflater inflater, ViewGroup parent) {
		return (ViewGroup) inflater.inflate(R.layout.attach_item, parent, false);
	}

	private ViewGroup inflateMoneyItem(ViewGroup parent) {
		return (ViewGroup) inflater.inflate(R.layout.attach_money_item, parent, false);
	}

	protected AttachViewBinder.MoneyAttachViewHolder createMoneyViewHolder(ViewGroup v) {
		return new AttachViewBinder.MoneyAttachViewHolder(v, deleteCallback);
	}

	protected void bindAttachView(AttachViewBinder.AttachViewHolder holder, AttachInformation attachInformation, int position) {
		viewBinder.bindViewHolder(holder, attachInformation, position);
	}

	/**
	 * Swaps in the new list reference and redraws every row, since no finer-grained change is
	 * reported.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * The item at position must implement AttachableEntity, or the cast throws.
	 */
	public AttachableEntity getAttachableItem(int position) {
		return (AttachableEntity) items.get(position);
	}

	DeleteAttachmentCallback getDeleteCallback() {
		return deleteCallback;
	}

	/**
	 * Clears the thumbnail image so that a reused holder does not briefly show the previous item's
	 * image.
	 */
	@Override
	public void onViewRecycled(AttachViewBinder.BaseAttachThumbnailViewHolder holder) {
		super.onViewRecycled(holder);
		holder.thumbnail.setImageDrawable(null);
	}

	AttachViewBinder getViewBinder() {
		return viewBinder;
	}
}
