package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter made of sections, each backed by its own adapter and shown one after the other.
 * A section may have a header row with its caption; subclasses draw the header (any of the three
 * header methods may be overridden). A change in a section's adapter refreshes the whole list.
 */
public class SectionedListAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;

    private final Context context;
    private final boolean headersEnabled;
    private final List<Section> sections = new ArrayList<>();
    private final DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The list's own observers only: a subclass's notifyDataSetChanged notifies its sections (a loop).
            SectionedListAdapter.super.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            SectionedListAdapter.super.notifyDataSetInvalidated();
        }
    };

    public SectionedListAdapter(Context context) {
        this(context, true);
    }

    /**
     * @param headersEnabled whether sections that ask for a header get a header row
     */
    public SectionedListAdapter(Context context, boolean headersEnabled) {
        this.context = context;
        this.headersEnabled = headersEnabled;
    }

    public Context getContext() {
        return context;
    }

    public void addSection(Section section) {
        appendSection(section);
    }

    public void appendSection(Section section) {
        sections.add(section);
        section.adapter.registerDataSetObserver(sectionObserver);
        super.notifyDataSetChanged();
    }

    public void removeSection(Section section) {
        if (sections.remove(section)) {
            section.adapter.unregisterDataSetObserver(sectionObserver);
            notifyDataSetChanged();
        }
    }

    public void clearSections() {
        for (Section section : sections) {
            section.adapter.unregisterDataSetObserver(sectionObserver);
        }
        sections.clear();
        notifyDataSetChanged();
    }

    public List<Section> getSections() {
        return sections;
    }

    public int getSectionsCount() {
        return sections.size();
    }

    /** The adapter of the section at sectionIndex. */
    public ListAdapter getSectionAdapter(int sectionIndex) {
        return sections.get(sectionIndex).adapter;
    }

    /** Index of the last section, -1 when there is none. */
    public int getLastSectionPosition() {
        return sections.size() - 1;
    }

    private boolean hasHeader(Section section) {
        return headersEnabled && section.showHeader;
    }

    private int rowsOf(Section section) {
        return section.adapter.getCount() + (hasHeader(section) ? 1 : 0);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Section section : sections) {
            count += rowsOf(section);
        }
        return count;
    }

    /**
     * The section holding the row and the row's place in it: -1 for the header, else the
     * position in the section's adapter.
     */
    private Object[] locate(int position) {
        int start = 0;
        for (int index = 0; index < sections.size(); index++) {
            Section section = sections.get(index);
            int rows = rowsOf(section);
            if (position < start + rows) {
                int inSection = position - start - (hasHeader(section) ? 1 : 0);
                return new Object[]{section, inSection, index};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getCount());
    }

    @Override
    public Object getItem(int position) {
        Object[] place = locate(position);
        Section section = (Section) place[0];
        int inSection = (Integer) place[1];
        return inSection < 0 ? section.caption : section.adapter.getItem(inSection);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Section section : sections) {
            count += section.adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Object[] place = locate(position);
        Section section = (Section) place[0];
        int inSection = (Integer) place[1];
        if (inSection < 0) {
            return HEADER_VIEW_TYPE;
        }
        int type = HEADER_VIEW_TYPE + 1;
        for (Section other : sections) {
            if (other == section) {
                int sectionType = section.adapter.getItemViewType(inSection);
                return sectionType < 0 ? IGNORE_ITEM_VIEW_TYPE : type + sectionType;
            }
            type += other.adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Object[] place = locate(position);
        int inSection = (Integer) place[1];
        return inSection >= 0 && ((Section) place[0]).adapter.isEnabled(inSection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] place = locate(position);
        Section section = (Section) place[0];
        int inSection = (Integer) place[1];
        if (inSection < 0) {
            return getSectionHeaderView(section.caption, (Integer) place[2], convertView, parent);
        }
        return section.adapter.getView(inSection, convertView, parent);
    }

    protected View getSectionHeaderView(String caption, int sectionIndex, View convertView, ViewGroup parent) {
        return getHeaderView(caption, sectionIndex, convertView, parent);
    }

    protected View getHeaderView(String caption, int sectionIndex, View convertView, ViewGroup parent) {
        return getSectionView(caption, sectionIndex, convertView, parent);
    }

    /** Header row of a section; by default an empty row. */
    protected View getSectionView(String caption, int sectionIndex, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(parent.getContext());
    }

    /**
     * One section: its adapter and, where showHeader is set, the caption of its header row.
     */
    public static class Section {
        private final String caption;
        private final ListAdapter adapter;
        private final boolean showHeader;

        public Section(ListAdapter adapter) {
            this(null, adapter, false);
        }

        public Section(String caption, ListAdapter adapter, boolean showHeader) {
            this.caption = caption;
            this.adapter = adapter;
            this.showHeader = showHeader;
        }

        public String getCaption() {
            return caption;
        }

        public ListAdapter getAdapter() {
            return adapter;
        }

        public boolean isShowHeader() {
            return showHeader;
        }
    }
}
