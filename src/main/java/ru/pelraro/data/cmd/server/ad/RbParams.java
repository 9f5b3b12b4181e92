package ru.pelraro.data.cmd.server.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parameters of a banner request to the ad server: the slot or the placements asked for and the
 * banner formats the caller can show. Only the data manager builds them (loadBanners, loadAds).
 */
public class RbParams {

    private final Context context;

    RbParams(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public static class Default extends RbParams {
        private final String slot;
        private final List<?> placements;
        private boolean useHandleData;
        private boolean parallax;
        private boolean simple;
        private boolean multiformat;
        private boolean big;
        private boolean bigImage;
        private boolean wideImage;
        private boolean expandable;
        private int stubsCount;
        private int bannersStatsCount;

        private Default(Context context, String slot, List<?> placements) {
            super(context);
            this.slot = slot;
            this.placements = placements;
        }

        /** Banners of one slot. */
        public static Default fromSlot(Context context, String slot) {
            return new Default(context, slot, Collections.emptyList());
        }

        /** Banners of the given placements. */
        public static Default from(Context context, List<?> placements) {
            return new Default(context, null, placements == null ? Collections.emptyList() : new ArrayList<>(placements));
        }

        /** The banner formats the caller can show and how many stubs/statistics entries it takes. */
        public Default withSchemeParams(boolean useHandleData, boolean parallax, boolean simple, boolean multiformat,
                                        boolean big, boolean bigImage, boolean wideImage, boolean expandable,
                                        int stubsCount, int bannersStatsCount) {
            this.useHandleData = useHandleData;
            this.parallax = parallax;
            this.simple = simple;
            this.multiformat = multiformat;
            this.big = big;
            this.bigImage = bigImage;
            this.wideImage = wideImage;
            this.expandable = expandable;
            this.stubsCount = stubsCount;
            this.bannersStatsCount = bannersStatsCount;
            return this;
        }

        public String getSlot() {
            return slot;
        }

        public List<?> getPlacements() {
            return placements;
        }

        public int getStubsCount() {
            return stubsCount;
        }

        public int getBannersStatsCount() {
            return bannersStatsCount;
        }
    }
}
