/*
 * Backs a ListView with the direct children of one object field, optionally narrowed by a name
 * filter. Rows come from FieldViewFactory. When a row reports an edit, applyChange marks that
 * field. It then re-marks the root and, recursively, every field reachable through free objects,
 * calls the outer change listener and redraws. visibleFields is the only list the ListView reads.
 */
package ru.pelraro.flexsettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.ObjectField;

public class FieldAdapter extends BaseAdapter {

    private final ObjectField rootField;
    private ArrayList<Field> visibleFields;
    private final FieldChangeListener changeListener;
    private String filterText = "";

    private final FieldViewFactory viewFactory;

    public FieldAdapter(FlexSettingsActivity activity, ObjectField rootField, FieldChangeListener changeListener) {
        this.rootField = rootField;
        this.changeListener = changeListener;
        viewFactory = new FieldViewFactory(LayoutInflater.from(activity),
                new Navigator(activity));

        // This is a copy, so filter's clear empties only the shown list and not the root field's
        // own child list.
        visibleFields = new ArrayList(rootField.getFields());
    }

    private void onFieldChanged(Field field) {
        applyChange(field);
    }

    private void refreshField(Field field) {
        field.mark();
        if (field.isFreeObject()) {
            List<Field> nextFields = field.asFreeObjectField().getFields();
            for (Field innerField : nextFields) {
                refreshField(innerField);
            }
        }
    }

    private void applyChange(Field field) {
        field.mark();
        refreshField(rootField);

        changeListener.onChange();
        notifyDataSetChanged();
    }

    /**
     * Matches a case-sensitive substring against direct children only, and empty text matches them
     * all. Example: children "color" and "size" with text "co" leave just "color".
     */
    void filter(String newText) {
        filterText = newText;
        visibleFields.clear();
        List<Field> nextFields = rootField.getFields();
        for (Field current : nextFields) {
            if (current.getName().contains(filterText)) {
                visibleFields.add(current);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleFields.size();
    }

    @Override
    public Object getItem(int i) {
        return visibleFields.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View preview, ViewGroup viewGroup) {
        Field field = visibleFields.get(i);
        FieldViewHolder holder = viewFactory.createView(field, viewGroup, () -> onFieldChanged(field));

        View item = holder.getView();

        ((TextView) item.findViewById(R.id.key)).setText(field.getName());
        item.setEnabled(holder.isEnabled());
        item.setSelected(field.isMarked());
        item.setOnClickListener(holder.getClickListener());

        return item;
    }
}
