/*
 * Shows attachments in an editable list. Item ids are stable and taken from item hash codes,
 * images come from the default loader in ImageLoaderRepository, each holder's view is inflated
 * with a delete button bound to the adapter's callback, and money items use bindMoneyEditItem,
 * which keeps delete visible.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.utils.Locator;

public class AttachmentsEditAdapter extends BaseAttachmentsAdapter {

    public AttachmentsEditAdapter(Context context, List attaches, String folderId,
                                  DeleteAttachmentCallback deleteAttachmentCallback, AttachLocation location) {
        super(context, attaches, folderId, deleteAttachmentCallback, location);
        // Stable ids are set in the constructor, before any observer can be registered, since
        // RecyclerView rejects the change after that.
        setHasStableIds(true);
    }

    @Override
    protected ImageLoader createImageLoader(Context context, String folderId) {
        final ImageLoaderRepository repository = Locator.from(context).locate(ImageLoaderRepository.class);
        return repository.getDefaultImageLoader();
    }

    @Override
    public long getItemId(int position) {
        // The int hashCode is widened to a long id, so two items with equal hash codes would share
        // an id.
        return getAttachableItem(position).hashCode();
    }

    @Override
    protected AttachEditViewHolder createAttachViewHolder(ViewGroup parent) {
        // The item view comes from inflateCloseButton, so it includes the delete button that the
        // holder binds to the callback.
        return new AttachEditViewHolder(DeleteButtonDelegate.inflateCloseButton(parent), getDeleteCallback());
    }

    @Override
    void bindMoneyView(AttachViewBinder.MoneyAttachViewHolder holder, AttachMoneyViewModel attachMoneyViewModel) {
        getViewBinder().bindMoneyEditItem(holder, attachMoneyViewModel);
    }

    public static class AttachEditViewHolder extends AttachViewBinder.AttachViewHolder {
        AttachEditViewHolder(View itemView, DeleteAttachmentCallback callback) {
            super(itemView);
            DeleteButtonDelegate.bindDeleteButton(this, callback);
        }
    }

}
