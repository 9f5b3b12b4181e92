/*
 * Pairs an appwall ad with its configured section, giving it a display title and using the
 * section's slot number as the wrapper's identity.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;
import com.my.target.nativeads.NativeAppwallAd;

import ru.pelraro.config.Configuration;

/*
 * Class that wraps NativeAppwallAd with some additional data
 */
public class AppwallAdWrapper {
    private final NativeAppwallAd appwallAd;
    private final Configuration.AppWallSection section;

    public AppwallAdWrapper(Configuration.AppWallSection section, NativeAppwallAd appwallAd) {
        this.section = section;
        this.appwallAd = appwallAd;
    }

    public NativeAppwallAd getAppwallAd() {
        return appwallAd;
    }

    /**
     * Uses the configured name if it is not empty. Otherwise it looks up the string resource named
     * by getResId in the com.my.mail package. If that lookup throws, for example when no resource
     * has that name, it uses the generic adman_wall_section string.
     */
    public String getTitle(Context context) {
        if (!TextUtils.isEmpty(section.getName())) {
            return section.getName();
        }
        try {
            return context.getString(context.getResources().getIdentifier(section.getResId(), "string", "com.my.mail"));
        } catch (Exception e) {
            return context.getString(R.string.adman_wall_section);
        }
    }

    public int getSlot() {
        return section.getSlot();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppwallAdWrapper that = (AppwallAdWrapper) o;
        // Equality and hashCode both depend only on the slot, so two wrappers for one slot count
        // as duplicates in sets and maps.
        return section.getSlot() == that.getSlot();
    }

    @Override
    public int hashCode() {
        return section.getSlot();
    }
}
