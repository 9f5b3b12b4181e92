/*
 * Meta-thread row with a CheckBox for selection and no snippet. It matches the no-avatar row,
 * except that its CommonHolderComponent gets a NoSnippetConstructorDelegate. The accent color
 * comes from the shared appearance table when the folder id is listed, and the box and the row's
 * selection are kept in step in both directions.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.NoSnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoAvatarNoSnippetMetaThreadViewHolder extends BaseViewHolder {

    private final CommonHolderComponent component;

    private CheckBox checkBox;

    /**
     * Holds true only while setChecked runs in applySelection. It starts false, so any tap on the
     * box made before a selection change is still reported.
     */
    private boolean applyingSelection;

    public NoAvatarNoSnippetMetaThreadViewHolder(ViewGroup parent, Context context, StateManager state, MetaThreadActionListener actionListener) {
        super(parent, context, state, actionListener);
        component = new CommonHolderComponent(parent, new NoSnippetConstructorDelegate());
    }

    @Override
    protected void findViews() {
        checkBox = (CheckBox) itemView.findViewById(R.id.meta_thread_checkbox);
    }

    @Override
    public void applySelection(boolean isChecked) {
        super.applySelection(isChecked);
        // The listener below ignores changes made from here.
        applyingSelection = true;
        // Example: the user taps the box to checked, and onCheckedChanged calls selectItem(true).
        // That call comes back here and sets the box to the value it already has, so
        // CompoundButton does not fire the listener again.
        checkBox.setChecked(isChecked);
        applyingSelection = false;
    }

    @Override
    protected void updateViews() {
        AppearanceData appearance = appearances.get(getThread().getFolderId());
        if (appearance != null) {
            component.setAccentColor(ContextCompat.getColor(getContext(), appearance.getColorId()));
        }
        component.bind(getContext(), getThread());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made by applySelection are skipped; others play the sound and notify the
                // state manager.
                if (applyingSelection) {
                    return;
                }
                // The box's new value is passed straight through, rather than toggling isSelected,
                // because the box has already changed itself.
                selectItem(isChecked, OnMailItemSelectedListener.SelectionChangedReason.CHECKBOX_CLICK);
            }
        });
    }
}
