/*
 * Meta-thread row without an icon, where a CheckBox shows and changes the selection. Only the
 * accent color is taken from the shared appearance table, and a CommonHolderComponent with a
 * snippet fills the rest. Selection flows both ways: selectItem updates the box through
 * applySelection, and a tap on the box calls selectItem.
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
import ru.pelraro.ui.fragments.adapter.metathreads.SnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoAvatarMetaThreadViewHolder extends BaseViewHolder {

    private final CommonHolderComponent component;

    private CheckBox checkBox;

    /**
     * True only while applySelection sets the box, so the box's listener can tell those updates
     * apart from user taps.
     */
    private boolean applyingSelection;

    public NoAvatarMetaThreadViewHolder(ViewGroup parent, Context context, StateManager state, MetaThreadActionListener actionListener) {
        super(parent, context, state, actionListener);
        component = new CommonHolderComponent(parent, new SnippetConstructorDelegate());
    }

    @Override
    protected void findViews() {
        checkBox = (CheckBox) itemView.findViewById(R.id.meta_thread_checkbox);
    }

    @Override
    public void applySelection(boolean isChecked) {
        super.applySelection(isChecked);
        applyingSelection = true;
        // Example: a long click on the row calls selectItem(true), which lands here.
        // setChecked(true) fires the listener, which sees the flag and does nothing, so the sound
        // plays and the StateManager is told only once.
        checkBox.setChecked(isChecked);
        applyingSelection = false;
    }

    @Override
    protected void updateViews() {
        // The checkbox is not touched here; its state is set only through applySelection.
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
                // This fires for any change of the box. A change made by an applySelection call
                // is skipped, so only a change of the box itself reports CHECKBOX_CLICK.
                if (!applyingSelection) {
                    selectItem(isChecked, OnMailItemSelectedListener.SelectionChangedReason.CHECKBOX_CLICK);
                }
            }
        });
    }
}
