/*
 * View holder for fixed rows in sectioned lists. It stores the relative position given to it by
 * the sectioned adapter, reports local view type 0 and ignores any view type offset.
 */
package ru.pelraro.ui.addressbook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;

public class StaticViewHolder extends RecyclerView.ViewHolder implements RelativePositionViewHolder {

    private int relativePosition;

    public StaticViewHolder(View itemView) {
        super(itemView);
    }

    public int getLocalViewType() {
        return 0;
    }

    @Override
    public int getRelativePosition() {
        return relativePosition;
    }

    @Override
    public void setRelativePosition(int position) {
        relativePosition = position;
    }

    @Override
    public void setViewTypeOffset(int offset) {

    }

}
