/*
 * Base adapter for one section of an option list. It holds a replaceable item list plus flags for
 * enabled, divider, visibility and hidden. Subclasses provide getView and may override
 * getVisibility, isHidden and getDefaultVisibility to derive these values instead of using the
 * stored fields.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class OptionSection<T> extends BaseAdapter {

    protected boolean sectionEnabled = true;

    protected boolean dividerEnabled = false;

    private final Context context;
    /**
     * Starts as GONE until setVisibility is called; getDefaultVisibility is separate and not
     * changed by the setter.
     */
    private int visibility = View.GONE;
    private boolean hidden;
    private List<T> items;

    private final LayoutInflater inflater;

    public OptionSection(Context context, List<T> items) {
        // Sections built with this constructor start not hidden.
        this(context, items, false);
    }

    public OptionSection(Context context, List<T> items, boolean hidden) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.hidden = hidden;
    }

    protected int getDefaultVisibility() {
        return View.GONE;
    }

    public Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    protected int getVisibility() {
        return visibility;
    }

    protected boolean isHidden() {
        return hidden;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, so ids cannot tell rows apart.
        return 0;
    }

    public boolean isSectionEnabled() {
        return sectionEnabled;
    }

    public boolean isDividerEnabled() {
        return dividerEnabled;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for views to update.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSectionEnabled(boolean sectionEnabled) {
        this.sectionEnabled = sectionEnabled;
    }

    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
    }
}
