/*
 * Meta-thread row with a folder icon and no snippet text. The icon and accent color come from the
 * shared appearance table, and a CommonHolderComponent with a NoSnippetConstructorDelegate fills
 * the rest. The icon mirrors the row's selected state and toggles selection on a click or long
 * click. Unlike the full row, it sets up no accessibility delegate.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.vk.qr.R;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.NoSnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoSnippetMetaThreadViewHolder extends BaseViewHolder {

    private final CommonHolderComponent component;

    private ImageView icon;

    public NoSnippetMetaThreadViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent, context, stateManager, actionListener);
        component = new CommonHolderComponent(parent, new NoSnippetConstructorDelegate());
    }

    @Override
    protected void findViews() {
        icon = (ImageView) itemView.findViewById(R.id.icon);
    }

    @Override
    public void applySelection(boolean isChecked) {
        super.applySelection(isChecked);
        // Every selection path, icon clicks included, goes through here, so the icon's selected
        // state follows the row's state.
        icon.setSelected(isChecked);
    }

    @Override
    protected void updateViews() {
        AppearanceData appearance = appearances.get(getThread().getFolderId());
        if (appearance != null) {
            // For a folder id missing from the table, the icon and accent color are left as they
            // were.
            icon.setImageDrawable(itemView.getContext().getResources().getDrawable(appearance.getIconId()).mutate());
            component.setAccentColor(ContextCompat.getColor(getContext(), appearance.getColorId()));
        }
        component.bind(getContext(), getThread());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles selection even when selection mode is off, unlike a plain click
                // elsewhere on the row.
                selectItem(!isSelected(), OnMailItemSelectedListener.SelectionChangedReason.AVATAR_CLICK);
            }
        });
        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectItem(!isSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });
    }
}
