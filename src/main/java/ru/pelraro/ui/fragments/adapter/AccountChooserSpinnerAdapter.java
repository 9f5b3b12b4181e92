/*
 * Spinner adapter listing account entries: the profile accounts from CommonDataManager come first,
 * then entries mapped from FolderGrantsManager.getAllBossEmails(), and addCollectorEntities can
 * slot collector entries in later. Each row's label comes from its entity. Its enabled state
 * combines an optional label filter with the entity's own isEnabled check. Drop-down rows also
 * carry a check mark on the position passed to setSelectedPosition. Counting and label lookup scan
 * the whole list linearly.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.ArrayAdapterEntity;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.CollectorArrayAdapterEntity;
import ru.pelraro.data.entities.ProfileArrayAdapterEntity;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AccountChooserSpinnerAdapter extends ArrayAdapter<ArrayAdapterEntity> implements SpinnerAdapter {

    /**
     * -1 leaves every drop-down row unchecked, since no adapter position equals it.
     */
    private int selectedPosition = -1;

    /**
     * When empty, no label filtering applies; otherwise only entries whose label is in this list
     * can be enabled.
     */
    private final List filterLabels = new ArrayList<>();

    public AccountChooserSpinnerAdapter(Context context, int layout) {
        // Starts from an empty list, so the two addAll calls below fix the initial order: profiles
        // first, then the mapped emails.
        super(context, layout, android.R.id.text1, new ArrayList<>());
        setDropDownViewResource(R.layout.account_spinner_dropdown_item);
        addAll(ArrayAdapterEntityMapper.mapProfiles(CommonDataManager.from(context).getAccounts()));
        addAll(ArrayAdapterEntityMapper.mapAllowedToSendAccounts(FolderGrantsManager.INSTANCE.getAllBossEmails()));
    }

    private void bindView(int position, View view) {
        TextView textView = ((TextView) view.findViewById(android.R.id.text1));
        textView.setText(getItem(position).getLabel());
        // Uses the same rule as isEnabled, so filtered-out or self-disabled entries look disabled
        // in both the closed and the drop-down views.
        textView.setEnabled(isEnabled(position));
    }

    /**
     * Each collector goes right after the row whose label equals its account; with rows [a, b],
     * collectors c1 then c2 for a give [a, c1, b] and then [a, c2, c1, b]. When the match is the
     * last row or there is no match, the collector is appended and the loop stops, so later
     * collectors in the list are not processed.
     */
    public void addCollectorEntities(List<CollectorArrayAdapterEntity> collectors) {
        for (int i = 0; i < collectors.size(); i++) {
            CollectorArrayAdapterEntity collectorEntity = collectors.get(i);
            int index = indexOfLabel(collectorEntity.getAccount());
            if (index == getCount() - 1 || index == -1) {
                add(collectorEntity);
                break;
            } else {
                insert(collectorEntity, index + 1);
            }
        }
    }

    /**
     * Goes through isEnabled, so the count depends on the current filter labels.
     */
    public int countEnabled() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (isEnabled(i)) {
                count++;
            }
        }
        return count;
    }

    public int countProfiles() {
        int itemsCount = getCount();
        int profilesCount = 0;
        for (int i = 0; i < itemsCount; i++) {
            if (getItem(i) instanceof ProfileArrayAdapterEntity) {
                profilesCount++;
            }
        }
        return profilesCount;
    }

    /**
     * Returns the first position whose label equals the argument exactly, or -1.
     */
    public int indexOfLabel(String label) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getLabel().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropdownView = super.getDropDownView(position, convertView, parent);
        bindView(position, dropdownView);

        // The drop-down layout's text1 view must be a CheckedTextView, or the cast below throws.
        boolean checked = selectedPosition == position;
        ((CheckedTextView) dropdownView.findViewById(android.R.id.text1)).setChecked(checked);
        return dropdownView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        bindView(position, view);
        return view;
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list
     * don't affect filtering. No notify call is made, so rows show the new state only when they
     * are next bound.
     */
    public void setFilterLabels(List labels) {
        filterLabels.clear();
        filterLabels.addAll(labels);
    }

    @Override
    public boolean isEnabled(int position) {
        ArrayAdapterEntity adapterEntity = getItem(position);
        // Both conditions must hold: the label passes the filter and the entity reports itself
        // enabled.
        return (filterLabels.isEmpty() || filterLabels.contains(adapterEntity.getLabel()))
                && adapterEntity.isEnabled(getContext());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
