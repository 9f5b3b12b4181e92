/*
 * Displays push filters as rows, each with a title and a checkbox, and toggles a filter when its
 * row is tapped. getView binds each filter into a recycled row through a holder stored as the
 * view's tag. A single shared click listener reads that holder to find the filter the row shows
 * now, then asks the editor to mark it with the opposite state. Taps are ignored while offline or
 * while the adapter is disabled. Changing the list, the enabled flag or a filter's state always
 * ends in notifyDataSetChanged, so rows are rebound.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.utils.NetworkUtils;

public class PushFilterSingleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Private copy of the caller's list, so setFilters can clear and refill it without touching
     * the list that was passed in.
     */
    private final List filters;
    private final View.OnClickListener itemClickListener;
    private PushFilterEditor editor;
    private boolean enabled = true;

    private void applyEnabled(View convertView) {
        convertView.setEnabled(enabled);
    }

    private static class PreferenceHolder {
        TextView title;

        CheckBox checkBox;

        PushFilter filter;
    }

    private class ItemStateListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkConnected(getInflater().getContext()) && enabled) {
                PreferenceHolder holder = (PreferenceHolder) v.getTag();
                PushFilter filter = holder.filter;
                // The checkbox is not read; the new value is the negation of the filter's current
                // state, and the rebind that follows redraws the checkbox from getState.
                editor.mark(filter, !filter.getState());
                notifyDataSetChanged();
            }
        }
    }

    public PushFilterSingleAdapter(Context context, List filters) {
        this.inflater = LayoutInflater.from(context);
        this.filters = new ArrayList(filters);
        itemClickListener = new ItemStateListener();
        editor = CommonDataManager.from(getInflater().getContext()).createPushFilterEditor();
    }

    public final void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        notifyDataSetChanged();
    }

    private LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushFilter filter = (PushFilter) filters.get(position);
        PreferenceHolder holder;

        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.push_filter_item, null);
            holder = new PreferenceHolder();
            holder.title = (TextView) convertView.findViewById(com.vk.qr.R.id.title);
            holder.checkBox = (CheckBox) convertView.findViewById(com.vk.qr.R.id.checkbox);
            // One listener instance serves every row; it is attached only when a row is first
            // inflated, because recycled rows keep it.
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (PreferenceHolder) convertView.getTag();
        }
        holder.title.setText(filter.getTitle());
        // Reassigned on every bind, since a recycled row may now show a different filter; the
        // click listener relies on this to toggle the filter actually on screen.
        holder.filter = filter;
        holder.checkBox.setChecked(filter.getState());
        applyEnabled(convertView);
        return convertView;
    }

    public void setFilters(List filters) {
        this.filters.clear();
        this.filters.addAll(filters);
        notifyDataSetChanged();
    }
}
