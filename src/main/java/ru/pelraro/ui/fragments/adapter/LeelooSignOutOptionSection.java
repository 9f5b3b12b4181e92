/*
 * Renders the rows of an account settings section, restyling three rows (add account, migration
 * sign-out and quit). Each row is picked out by comparing its label with a localized string. Every
 * row also loses its left icon and gets a fixed text margin. Visibility comes from the constructor
 * flag: when it is true, getVisibility and getDefaultVisibility return GONE and isHidden returns
 * false; when it is false, both return VISIBLE and isHidden returns true.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.qr.R;

import java.util.List;

public class LeelooSignOutOptionSection extends AccountSettingsSection {

    private final Context context;
    /**
     * Set once from the allAccountsShareAppFolder argument; the three visibility overrides below
     * read it.
     */
    private final boolean hideOptions;

    public LeelooSignOutOptionSection(Context context, List optionsList, boolean allAccountsShareAppFolder) {
        super(context, optionsList);
        this.context = context;
        hideOptions = allAccountsShareAppFolder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class builds or reuses the row; the lines below only change its styling, tag
        // and margins.
        final View rootView = super.getView(position, convertView, parent);
        OptionsAdapter.OptionItemInfo item = (OptionsAdapter.OptionItemInfo) getItem(position);
        TextView textView = (TextView) rootView.findViewById(R.id.text);
        String header = item.getLabel();
        // Rows are matched by label text, so a row whose label equals none of the three strings
        // keeps the base styling.
        if (header.equals(context.getString(com.my.mail.R.string.contactlistmenu_add_account))) {
            // The tag is stored under the folder_list key, so it does not replace the view's plain
            // tag.
            rootView.setTag(com.my.mail.R.id.folder_list, context.getString(com.my.mail.R.string.tag_add_account_button));
            textView.setTextColor(getContext().getResources().getColor(com.my.mail.R.color.text_accent));
        }
        if (header.equals(context.getString(com.my.mail.R.string.xmail_migration_sign_out_section_label))) {
            rootView.setTag(com.my.mail.R.id.folder_list, context.getString(com.my.mail.R.string.tag_xmail_migration_button));
            textView.setTextColor(getContext().getResources().getColor(com.my.mail.R.color.text_accent));
        }
        if (header.equals(context.getString(com.my.mail.R.string.contactlistmenu_quit))) {
            rootView.setTag(com.my.mail.R.id.folder_list, context.getString(com.my.mail.R.string.tag_exit_button));
            textView.setTextColor(getContext().getResources().getColor(com.my.mail.R.color.critical_text));
        }

        // The icon is hidden on every row, and the margin set below takes the place of its space.
        rootView.findViewById(com.my.mail.R.id.left_icon).setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // The params object is edited in place; getDimensionPixelSize returns the dimension
        // already converted to whole pixels.
        params.leftMargin = getContext().getResources().getDimensionPixelSize(com.my.mail.R.dimen.folder_item_icon_horizontal_margin);
        return rootView;
    }

    @Override
    protected int getVisibility() {
        return hideOptions ? View.GONE : View.VISIBLE;
    }

    @Override
    protected boolean isHidden() {
        return !hideOptions;
    }

    @Override
    protected int getDefaultVisibility() {
        return hideOptions ? View.GONE : View.VISIBLE;
    }
}
