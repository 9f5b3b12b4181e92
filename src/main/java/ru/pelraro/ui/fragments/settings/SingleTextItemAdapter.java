/*
 * Shows exactly one tappable text row and forwards taps to a no-argument listener. The text is
 * copied into the view when the holder is created, and onBindViewHolder does nothing, so text set
 * after the row exists is not shown until a new holder is created.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.ui.fragments.utils.KnownHeightAdapter;

public class SingleTextItemAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {

    private String text;
    private OnClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView layout = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.about_list_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemHeight(int i) {
        // Reports zero height for every position.
        return 0;
    }

    /**
     * Inner rather than static, so it can read the adapter's text and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(TextView itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setText(text);
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick();
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
