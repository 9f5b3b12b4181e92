/*
 * Shows attachments as tappable items. Each holder registers itself on its root view and forwards
 * clicks and long clicks, with the current adapter position, to OnAttachClickListener. Money items
 * are bound through bindMoneyItem, so their delete button follows the transaction state.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;

public class AttachmentsAdapter extends BaseAttachmentsAdapter {

    private final OnAttachClickListener listener;

    public AttachmentsAdapter(Context context, List attaches, String folderId,
                              OnAttachClickListener onAttachClickListener, DeleteAttachmentCallback deleteAttachmentcallback,
                              AttachLocation location) {
        super(context, attaches, folderId, deleteAttachmentcallback, location);
        this.listener = onAttachClickListener;
    }

    @Override
    protected AttachViewHolder createAttachViewHolder(ViewGroup parent) {
        return new AttachViewHolder(parent, listener);
    }

    @Override
    void bindMoneyView(AttachViewBinder.MoneyAttachViewHolder holder, AttachMoneyViewModel attachMoneyViewModel) {
        getViewBinder().bindMoneyItem(holder, attachMoneyViewModel);
    }

    public interface OnAttachClickListener {
        void onAttachClick(int position);

        void onAttachLongClick(int position);
    }

    /**
     * The holder sets itself as both the click and the long-click listener in its constructor, so
     * each holder needs a non-null listener.
     */
    public static class AttachViewHolder extends AttachViewBinder.AttachViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final AttachmentsAdapter.OnAttachClickListener listener;

        public AttachViewHolder(View convertView, AttachmentsAdapter.OnAttachClickListener listener) {
            super(convertView);
            this.listener = listener;
            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the item is being
            // removed or laid out, and that value is passed on unchanged.
            listener.onAttachClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onAttachLongClick(getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

    }
}
