/*
 * Displays smart reply texts in a RecyclerView and reports which one was tapped. Binding stores
 * each row's position in the TextView tag and attaches one shared click listener, which reads the
 * tag back to find the item.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

public class SmartReplyAdapter extends RecyclerView.Adapter<SmartReplyAdapter.SmartReplyViewHolder> {
    public static class SmartReplyViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public SmartReplyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.smart_reply_text);
        }
    }

    private final List items;
    private final SmartReplyClickListener listener;

    public SmartReplyAdapter(List items, SmartReplyClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SmartReplyViewHolder holder, int position) {
        // Items are cast to CharSequence here and to String on click, so the list must hold
        // Strings.
        holder.text.setText((CharSequence)items.get(position));
        holder.text.setTag(position);
        holder.text.setOnClickListener(clickListener);
        // The reply text also serves as the row's content description for accessibility services.
        holder.itemView.setContentDescription((CharSequence)items.get(position));
    }

    @Override
    public SmartReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartReplyViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.smart_reply_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is the one recorded in the tag at bind time, and every click passes
            // false as the listener's second argument.
            int position = (int) v.getTag();
            listener.onSmartReplyClick((String) items.get(position), false);
        }
    };
}
