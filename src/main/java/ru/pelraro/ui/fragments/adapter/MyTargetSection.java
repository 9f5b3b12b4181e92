/*
 * Holds one section of app wall banners: its type, title, notification flag and two banner lists,
 * the regular ones and those for the all-applications entry. The lists start empty and are only
 * appended to, and the getters return the lists themselves. Equality and hash use the title, the
 * flag and both lists, but not sectionType.
 */
package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Log;

public class MyTargetSection {
    private static final Log log = Log.getLog("MyTargetSection");
    private final int sectionType;

    /**
     * Both lists start empty, so the has and highlight checks work before anything is added.
     */
    private List<NativeAppwallBanner> banners = new ArrayList<>();
    private ArrayList<NativeAppwallBanner> allApplicationsBanners = new ArrayList<NativeAppwallBanner>();
    private String title;
    private boolean hasNotification;

    public MyTargetSection(int sectionType) {
        this.sectionType = sectionType;
    }

    public ArrayList<NativeAppwallBanner> getAllApplicationsBanners() {
        return allApplicationsBanners;
    }

    public void addAllApplicationsBanner(NativeAppwallBanner banner) {
        allApplicationsBanners.add(banner);
    }

    public void addBanner(NativeAppwallBanner banner) {
        this.banners.add(banner);
    }

    public List<NativeAppwallBanner> getBanners() {
        return banners;
    }

    public int getSectionType() {
        return sectionType;
    }

    public boolean hasAllApplicationsBanners() {
        return !allApplicationsBanners.isEmpty();
    }

    /**
     * True if any banner is both item-highlighted and requires category highlight. The loop does
     * not stop at the first match. An empty list gives false.
     */
    public boolean hasCategoryHighlight() {
        boolean result = false;
        for (NativeAppwallBanner banner : banners) {
            result |= banner.isItemHighlight() && banner.isRequireCategoryHighlight();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Accepts subclasses; sectionType is not compared, so sections of different types with the
        // same content are equal.
        if (!(o instanceof MyTargetSection)) return false;

        MyTargetSection that = (MyTargetSection) o;

        if (hasNotification != that.hasNotification) return false;
        if (allApplicationsBanners != null ? !allApplicationsBanners.equals(that.allApplicationsBanners) : that.allApplicationsBanners != null)
            return false;
        if (banners != null ? !banners.equals(that.banners) : that.banners != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual 31 multiplier, so equal sections hash
        // equal.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (hasNotification ? 1 : 0);
        result = 31 * result + (banners != null ? banners.hashCode() : 0);
        result = 31 * result + (allApplicationsBanners != null ? allApplicationsBanners.hashCode() : 0);
        return result;
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
