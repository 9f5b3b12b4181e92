/*
 * Flattens a list of ad sections into ListView rows. Each section with anything to show
 * contributes a header row, one row per banner passed by needShowBannerView, and an optional "all
 * applications" row at its end. Row types are 0 for headers, 1 for banners and 2 for the
 * all-applications row; getItem and getItemViewType walk the sections the same way to locate a
 * position. getView reports a banner as shown the first time its id is displayed by this adapter
 * instance. Subclasses supply the three row views and may filter banners or the all-applications
 * row.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;
import ru.pelraro.util.log.Log;

public abstract class AbstractMyTargetSectionsAdapter extends BaseAdapter {

    private final static Log log = Log.getLog("AbstractMyTargetSectionsAdapter");

    private List<MyTargetSection> sections;
    /**
     * Ids already reported as shown; it only grows.
     */
    private List<String> shownBannerIds = new ArrayList<String>();
    private final Context context;

    public AbstractMyTargetSectionsAdapter(List<MyTargetSection> sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    /**
     * The index counts only banners passing needShowBannerView: with banners A, B, C and B hidden,
     * index 1 returns C. An index with no matching banner throws.
     */
    private AppWallBanner getBanner(MyTargetSection section, int index) {
        int newIndex = 0;
        for (int i = 0; i < section.getBanners().size(); i++) {
            if (needShowBannerView(section.getBanners().get(i))) {
                if (newIndex == index) {
                    return new AppWallBanner(section.getBanners().get(i), section.getSectionType());
                }
                newIndex++;
            }
        }
        throw new IllegalArgumentException("index = " + index + ", section = " + section);
    }

    /**
     * Three banners with one hidden plus an all-applications row give 2 + 1 + 1 header = 4 rows;
     * no visible banners and no all-applications row give 0, so the section contributes no header.
     */
    private int getSectionItemCount(MyTargetSection section) {
        int count = section.getBanners().size();
        for (NativeAppwallBanner banner : section.getBanners()) {
            if (!needShowBannerView(banner)) {
                count--;
            }
        }
        if (section.hasAllApplicationsBanners() && needShowAllApplicationView(section)) {
            count++;
        }
        if (count > 0) {
            count++;
        }
        return count;
    }

    protected abstract View getAllApplicationView(int position, MyTargetSection section, View convertView, ViewGroup parent);

    protected abstract View getSectionHeaderView(int position, MyTargetSection section, View convertView, ViewGroup parent);

    protected abstract View getBannerView(int position, NativeAppwallBanner banner, View convertView, ViewGroup parent);

    protected Context getContext() {
        return context;
    }

    protected void reportBannerShown(AppWallBanner appWallBanner) {
        MyTargetAdsManagerImpl.from(getContext()).handleBannerShow(appWallBanner.getSectionType(), appWallBanner.getAppwallBanner());
    }

    @Override
    public int getCount() {
        int count = 0;
        for (MyTargetSection section : sections) {
            count += getSectionItemCount(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int compareValue = 0;
        for (MyTargetSection section : sections) {
            // The offset inside the section picks the row: 0 is the header, the last row is the
            // section itself when the all-applications row applies, and any other offset is a
            // banner at offset − 1 to skip the header. A position past every section returns null.
            if (position - compareValue < getSectionItemCount(section)) {
                if (position - compareValue == 0) {
                    return section;
                } else if (isAllApplicationsPosition(section, position - compareValue)) {
                    return section;
                } else {
                    return getBanner(section, position - compareValue - 1);
                }
            }
            compareValue += getSectionItemCount(section);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across setSections.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int compareValue = 0;
        for (MyTargetSection section : sections) {
            if (position - compareValue < getSectionItemCount(section)) {
                if (position - compareValue == 0) {
                    return 0;
                } else if (isAllApplicationsPosition(section, position - compareValue)) {
                    return 2;
                } else {
                    return 1;
                }
            }
            compareValue += getSectionItemCount(section);
        }
        // Past the last section this falls back to the base type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                return getSectionHeaderView(position, (MyTargetSection) getItem(position), convertView, parent);
            case 1:
                AppWallBanner appWallBanner = (AppWallBanner) getItem(position);
                NativeAppwallBanner banner = appWallBanner.getAppwallBanner();
                // The check uses the banner id, so rebinding a recycled row does not report the
                // same banner again.
                if (!shownBannerIds.contains(banner.getId())) {
                    shownBannerIds.add(banner.getId());
                    reportBannerShown(appWallBanner);
                }
                return getBannerView(position, banner, convertView, parent);
            case 2:
                return getAllApplicationView(position, (MyTargetSection) getItem(position), convertView, parent);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values returned by getItemViewType.
        return 3;
    }

    protected boolean needShowBannerView(NativeAppwallBanner banner) {
        return true;
    }

    protected boolean needShowAllApplicationView(MyTargetSection section) {
        return !section.getAllApplicationsBanners().isEmpty();
    }

    /**
     * The shown-id list is kept, so a banner already reported is not reported again after the
     * sections are replaced.
     */
    public void setSections(List<MyTargetSection> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    private boolean isAllApplicationsPosition(MyTargetSection section, int position) {
        // Only the last row of a section can be the all-applications row, and only when both
        // conditions hold.
        return (position == getSectionItemCount(section) - 1) && needShowAllApplicationView(section) && section.hasAllApplicationsBanners();
    }

}
