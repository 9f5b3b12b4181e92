/*
 * Builds the row views for app wall sections: headers, banner rows and a "more" row for the
 * all-applications entry. The three protected overrides supply those views. Each one reuses
 * convertView when given and fills it through a holder kept in the view's tag. Layout and icon ids
 * come from overridable methods, so a subclass can change them without touching the binding code.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativeAppwallBanner;
import com.vk.qr.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;

public class MyTargetSectionsAdapter extends AbstractMyTargetSectionsAdapter {

    private final LayoutInflater inflater;

    public MyTargetSectionsAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public MyTargetSectionsAdapter(Context context, List<MyTargetSection> sections) {
        super(sections, context);
        inflater = LayoutInflater.from(context);
    }

    private BannerViewHolder getBannerViewHolder(View convertView) {
        // Reuses a holder found in the view's tag; otherwise a new one is filled by findViewById.
        // A tag of another type would fail the cast.
        BannerViewHolder result = (BannerViewHolder) convertView.getTag();
        if (result == null) {
            result = new BannerViewHolder();
            result.title = (TextView) convertView.findViewById(R.id.text);
            result.icon = (ImageView) convertView.findViewById(com.my.mail.R.id.left_icon);
            result.crossPromoIcon = (ImageView) convertView.findViewById(com.my.mail.R.id.icon_crosspromo);
            result.highlightIcon = convertView.findViewById(com.my.mail.R.id.icon_highlighted);
            result.description = (TextView) convertView.findViewById(com.my.mail.R.id.description);
        }
        return result;
    }

    private SectionHeaderViewHolder getSectionHeaderViewHolder(View convertView) {
        SectionHeaderViewHolder result = (SectionHeaderViewHolder) convertView.getTag();
        if (result == null) {
            result = new SectionHeaderViewHolder();
            result.title = (TextView) convertView.findViewById(R.id.text);
            result.rightLabel = (TextView) convertView.findViewById(com.my.mail.R.id.section_right_label);
            result.adLabel = convertView.findViewById(com.my.mail.R.id.section_ad_label);
        }
        return result;
    }

    private void loadIcon(final ImageView icon, ImageData iconData) {
        // Missing icon data, or data whose bitmap is not loaded, shows the placeholder drawable
        // instead.
        if (iconData == null || iconData.getBitmap() == null) {
            icon.setImageResource(com.my.mail.R.drawable.ic_adman_folders_placeholder);
        } else {
            icon.setImageBitmap(iconData.getBitmap());
        }
    }

    @Override
    protected View getAllApplicationView(int position, MyTargetSection sectionsData, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null root, so the parent's layout params are not applied to the row.
            convertView = inflater.inflate(getBannerLayoutResId(), null);
        }
        BannerViewHolder myTargetBanner = getBannerViewHolder(convertView);
        // The all-applications row has fixed content; INVISIBLE on the badges keeps their space,
        // so its text lines up with the banner rows.
        myTargetBanner.title.setText(getContext().getString(com.my.mail.R.string.more));
        myTargetBanner.icon.setImageResource(getAllApplicationsIconResId());
        myTargetBanner.description.setVisibility(View.GONE);
        myTargetBanner.highlightIcon.setVisibility(View.INVISIBLE);
        myTargetBanner.crossPromoIcon.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    protected View getBannerView(int position, NativeAppwallBanner banner, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getBannerLayoutResId(), null);
        }
        BannerViewHolder myTargetBanner = getBannerViewHolder(convertView);
        myTargetBanner.title.setText(banner.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so both hide the description.
        myTargetBanner.description.setVisibility(TextUtils.isEmpty(banner.getDescription()) ? View.GONE : View.VISIBLE);
        myTargetBanner.description.setText(banner.getDescription());
        loadIcon(myTargetBanner.icon, banner.getIcon());
        // The highlight badge shows only when the banner is highlighted and has no
        // cross-notification icon. The cross-promo icon shows only when that icon exists, so at
        // most one of the two is visible. For example, highlight true with an icon shows only
        // cross-promo.
        myTargetBanner.highlightIcon.setVisibility(banner.isItemHighlight() && banner.getCrossNotifIcon() == null ? View.VISIBLE : View.INVISIBLE);
        myTargetBanner.crossPromoIcon.setVisibility(banner.getCrossNotifIcon() == null ? View.INVISIBLE : View.VISIBLE);
        // Runs even when the icon is hidden; null data then just puts the placeholder into the
        // invisible view.
        loadIcon(myTargetBanner.crossPromoIcon, banner.getCrossNotifIcon());

        // Fires on every bind, so scrolling a banner back into view reports it again.
        MailAppDependencies.analytics(getContext()).folderListActionAppView(position);
        return convertView;
    }

    @Override
    protected View getSectionHeaderView(int position, MyTargetSection sectionsData, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply
            // to the header.
            convertView = inflater.inflate(getSectionLayoutResId(), parent, false);
            // An empty listener makes the header clickable, so the header view takes taps on it
            // instead of passing them on.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        SectionHeaderViewHolder mailSection = getSectionHeaderViewHolder(convertView);
        mailSection.title.setText(sectionsData.getTitle());
        // The label shows when any banner in the section has an item and category highlight.
        mailSection.rightLabel.setVisibility(sectionsData.hasCategoryHighlight() ? View.VISIBLE : View.GONE);
        String newText = getContext().getResources().getText(com.my.mail.R.string.adman_new).toString();
        // Upper-cases the first character, for example "abc" becomes "Abc"; an empty string would
        // make substring(0, 1) throw.
        newText = newText.substring(0, 1).toUpperCase() + newText.substring(1);
        mailSection.rightLabel.setText(newText);
        // The ad label is set visible on every header, including reused ones.
        mailSection.adLabel.setVisibility(View.VISIBLE);
        return convertView;
    }

    protected int getBannerLayoutResId() {
        return com.my.mail.R.layout.folder_list_banner_item;
    }

    protected int getSectionLayoutResId() {
        return com.my.mail.R.layout.folder_list_section_item;
    }

    protected int getAllApplicationsIconResId() {
        return com.my.mail.R.drawable.ic_all_apps;
    }

    /**
     * Cached child views of a header row, found once per new holder.
     */
    private static class SectionHeaderViewHolder {
        TextView title;
        TextView rightLabel;
        View adLabel;
    }

    /**
     * Cached child views of a banner or all-applications row.
     */
    private static class BannerViewHolder {
        TextView title;
        ImageView icon;
        ImageView crossPromoIcon;
        TextView description;
        View highlightIcon;
    }
}
