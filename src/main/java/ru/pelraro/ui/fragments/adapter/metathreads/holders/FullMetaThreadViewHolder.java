/*
 * Full row for a meta-thread, with a folder icon and a snippet. The icon and accent color come
 * from the shared appearance table, a CommonHolderComponent fills the text parts, and an
 * accessibility delegate describes the row. Clicking or long-clicking the icon toggles selection.
 * Each selection change also updates the icon's selected state and the accessibility info.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.vk.qr.R;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadHolderAccessibilityDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.SnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class FullMetaThreadViewHolder extends BaseViewHolder {
    private final CommonHolderComponent component;

    private ImageView icon;

    /**
     * Created only after the base constructor returns, so it is usable from bind and selection
     * calls but not from findViews or setupListeners.
     */
    private MetaThreadHolderAccessibilityDelegate accessibilityDelegate;

    public FullMetaThreadViewHolder(ViewGroup parent, Context context, StateManager stateManager, MetaThreadActionListener actionListener) {
        super(parent, context, stateManager, actionListener);
        component = new CommonHolderComponent(parent, new SnippetConstructorDelegate());
        accessibilityDelegate = new MetaThreadHolderAccessibilityDelegate(context);
    }

    @Override
    protected void findViews() {
        icon = (ImageView) itemView.findViewById(R.id.icon);
    }

    @Override
    public void applySelection(boolean isChecked) {
        super.applySelection(isChecked);
        icon.setSelected(isChecked);
        // Accessibility is rebuilt on each change because it takes both the checked state and
        // whether selection mode is on.
        accessibilityDelegate.initAccessibility(itemView, getThread(), isChecked, getStateManager().isSelectionEnabled());
    }

    @Override
    protected void updateViews() {
        AppearanceData appearance = appearances.get(getThread().getFolderId());
        if (appearance != null) {
            // mutate() keeps changes to this drawable from being shared with other drawables
            // loaded from the same resource.
            icon.setImageDrawable(itemView.getContext().getResources().getDrawable(appearance.getIconId()).mutate());
            component.setAccentColor(ContextCompat.getColor(getContext(), appearance.getColorId()));
        }
        MetaThread thread = getThread();
        component.bind(getContext(), thread);
        accessibilityDelegate.initAccessibility(itemView, thread, isSelected(), getStateManager().isSelectionEnabled());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a plain click on the row, a click on the icon toggles selection even when
                // selection mode is off.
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
