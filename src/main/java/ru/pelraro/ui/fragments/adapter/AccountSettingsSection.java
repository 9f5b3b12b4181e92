/*
 * Folder-list section for account settings rows: it supplies its own item layout and extends the
 * base binding of each row. When the section is enabled it pads the highlighted root vertically. A
 * non-empty description goes into the progress-message view, and an OptionItemPromotionBinder
 * decorates the row. Both constructors call initialize, so the padding and the binder exist before
 * bindItem can run.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.utils.ViewUtils;

public class AccountSettingsSection extends FolderListSection {

    private int itemPadding;
    private OptionItemPromotionBinder promotionBinder;

    public AccountSettingsSection(Context context, List folders) {
        super(context, folders);
        initialize();
    }

    public AccountSettingsSection(Context context, List folders, boolean promotionEnabled, boolean parentSection) {
        super(context, folders, promotionEnabled, parentSection);
        initialize();
    }

    private int getHighlightedRootId() {
        return R.id.highlighted_root_view;
    }

    private void initialize() {
        Resources resources = getContext().getResources();
        itemPadding = resources.getDimensionPixelSize(R.dimen.leeloo_account_settings_item_padding);
        // The 8dp value is converted to pixels for the current display before it is given to the
        // binder.
        promotionBinder = new OptionItemPromotionBinder(getContext(), ViewUtils.dpToPx(8.0F, getContext()));
    }

    @Override
    protected int getVisibility() {
        return 8;
    }

    @Override
    protected int getDefaultVisibility() {
        return 8;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.leeloo_account_settings_list_item;
    }

    @Override
    protected void bindItem(View view, int position) {
        super.bindItem(view, position);
        View highlightedView = view.findViewById(getHighlightedRootId());
        // The padding is reset to zero when the section is disabled, so a reused row view does not
        // keep padding from an earlier enabled bind.
        if (isSectionEnabled()) {
            highlightedView.setPadding(0, itemPadding, 0, itemPadding);
        } else {
            highlightedView.setPadding(0, 0, 0, 0);
        }
        // Every item in this section must be an OptionsAdapter.OptionItemInfo with a non-null
        // description, or the cast or isEmpty call fails.
        OptionsAdapter.OptionItemInfo item = (OptionsAdapter.OptionItemInfo) getItem(position);
        if (!item.getDescription().isEmpty()) {
            // When the description is empty this view is not touched here, so its text and
            // visibility stay as they were after the base binding.
            TextView textView = findProgressMessage(view);
            textView.setText(item.getDescription());
            textView.setVisibility(View.VISIBLE);
        }
        promotionBinder.bind(view, item);
    }

    protected final TextView findProgressMessage(View view) {
        return (TextView) view.findViewById(R.id.progress_message);
    }
}
