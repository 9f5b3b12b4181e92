/*
 * Static helpers for the delete button on attachment items. Binding sets up the button's click
 * handling, a layered icon and an enlarged touch area, and a separate helper inflates the
 * close-button layout into an item view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.uikit.utils.TouchAreaUtil;

class DeleteButtonDelegate {
    private static Drawable createDeleteIcon(Context context) {
        // Layers draw in array order, so the focused drawable sits at the bottom and the delete
        // glyph on top; a new layered drawable is built on every bind.
        return new LayerDrawable(new Drawable[]{
                context.getDrawable(R.drawable.ic_compose_attach_delete_focused),
                context.getDrawable(R.drawable.ic_compose_attach_delete_bg),
                context.getDrawable(R.drawable.ic_compose_attach_delete)
        });
    }

    public static View bindDeleteButton(RecyclerView.ViewHolder holder, BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback) {
        final ImageButton deleteAttachmentBtn = holder.itemView.findViewById(R.id.attachment_delete_btn);
        // The listener reads the holder's position at click time, so the callback gets the current
        // adapter index even after earlier items were removed.
        deleteAttachmentBtn.setOnClickListener(new DeleteAttachClickListener<>(holder, deleteAttachmentCallback));
        deleteAttachmentBtn.setImageDrawable(createDeleteIcon(deleteAttachmentBtn.getContext()));
        TouchAreaUtil.expandTouchArea(deleteAttachmentBtn,
                deleteAttachmentBtn.getResources().getDimensionPixelSize(R.dimen.attach_delete_expand_tap_area)
        );
        return deleteAttachmentBtn;
    }

    public static ViewGroup inflateCloseButton(final ViewGroup itemView) {
        // Inflating with a root attaches the layout to itemView and returns that root, so the
        // returned ViewGroup is itemView itself.
        return (ViewGroup) LayoutInflater.from(itemView.getContext()).inflate(R.layout.attach_item_close_button, itemView);
    }

    private static class DeleteAttachClickListener<T extends RecyclerView.ViewHolder> implements View.OnClickListener {

        private final BaseAttachmentsAdapter.DeleteAttachmentCallback callback;
        private final RecyclerView.ViewHolder holder;

        public DeleteAttachClickListener(RecyclerView.ViewHolder holder, BaseAttachmentsAdapter.DeleteAttachmentCallback callback) {
            this.holder = holder;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            final int position = holder.getAdapterPosition();
            // A holder without an adapter position, such as one already removed from the adapter,
            // ignores the click.
            if (position != RecyclerView.NO_POSITION) {
                callback.onAttachmentDeleted(position);
            }
        }
    }
}
