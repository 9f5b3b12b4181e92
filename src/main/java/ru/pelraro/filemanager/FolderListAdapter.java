/*
 * Feeds a spinner that shows a folder path. The closed spinner shows one entry through the header
 * layout, and the open list shows every entry with an indent that grows with position and with the
 * last entry highlighted. Both view types reuse recycled views through holders stored in the view
 * tag. The list given to the constructor is kept here and also passed to ArrayAdapter, so both
 * read the same data.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.pelraro.uikit.R;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.util.log.Log;

/**
 * Кастомный адаптер для отображения иерархии каталогов в СpinnerView.
 *
 * {@link FolderHeaderHolder} заголовок отображения
 * {@link FolderItemDropDownHolder} выпадающий список
 */
public class FolderListAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

    private static final Log log = Log.getLog("FolderListAdapter");
    private final List items;
    private final int dropDownLayout;
    private final int headerLayout;

    /**
     * @param context          {@link android.content.Context}
     * @param headerLayout     id layout для заголовка
     * @param items            данные для отображения
     * @param dropDownLayout   id layout dropDown-списка
     */
    public FolderListAdapter(Context context, int headerLayout,
                             List items, int dropDownLayout) {
        // ArrayAdapter receives the header layout as its resource and the same list, so getCount
        // follows items.
        super(context, headerLayout, items);
        this.dropDownLayout = dropDownLayout;
        this.headerLayout = headerLayout;
        this.items = items;
    }


    /**
     * The last entry gets highlighted text, a selected icon and the contrast color, and the others
     * get the inverse text color. A null entry leaves whatever the recycled view showed.
     */
    private void bindDropDownItem(FolderItemDropDownHolder viewHolder, int position) {
        final String object = (String) items.get(position);
        if (object != null) {
            boolean isLast = position == items.size() - 1;
            viewHolder.text.setText(object);
            viewHolder.text.setHighlighted(isLast);
            viewHolder.icon.setSelected(isLast);
            if (isLast) {
                viewHolder.text.setTextColor(ContextCompat.getColor(getContext(), R.color.contrast_primary));
            } else {
                viewHolder.text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_inverse));
            }
        }
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        FolderItemDropDownHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its holder is kept in the tag
        // so that later calls skip findViewById.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(dropDownLayout, parent, false);
            viewHolder = new FolderItemDropDownHolder();
            viewHolder.icon = (ImageView) view.findViewById(ru.velvatra.R.id.spinner_drop_down_folder_icon);
            viewHolder.text = (HighlightedTextView) view.findViewById(ru.velvatra.R.id.spinner_drop_down_folder_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FolderItemDropDownHolder) view.getTag();
        }

        bindDropDownItem(viewHolder, position);
        int padding = getContext().getResources()
                .getDimensionPixelSize(ru.velvatra.R.dimen.spinner_dropdown_item_padding);
        // The left padding grows by one step per position: with a 16px dimension, position 0 gets
        // 16px and position 2 gets 48px, which draws a staircase of folder depth.
        view.setPadding((position + 1) * padding, padding, padding, padding);
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        FolderHeaderHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params on the header's root element in XML
            // are not applied.
            view = inflater.inflate(headerLayout, null);
            viewHolder = new FolderHeaderHolder();
            viewHolder.icon = (ImageView) view.findViewById(ru.velvatra.R.id.spinner_header_folder_icon);
            viewHolder.name = (TextView) view.findViewById(ru.velvatra.R.id.spinner_header_folder_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FolderHeaderHolder) view.getTag();
        }
        // Reads the same list as the drop-down, so the header shows the entry at the selected
        // position.
        String name = (String) items.get(position);
        if (name != null) {
            viewHolder.name.setText(name);
        }
        return view;
    }

    private static class FolderHeaderHolder {
        ImageView icon;
        TextView name;
    }

    private static class FolderItemDropDownHolder {
        ImageView icon;
        HighlightedTextView text;
    }
}
