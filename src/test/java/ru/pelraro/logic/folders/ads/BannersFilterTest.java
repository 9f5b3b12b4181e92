/*
 * Tests the banner filters the folder list runs and the position converter that mixes banners into
 * the mail list. The first two tests build FolderBanners with a helper and run FolderBannersFilter
 * and PositionBannersFilter over them, with a shared tracker for closed and moved slots. The other
 * two tests wire a fake mail adapter and a fake banner adapter into a StrategyPositionConverter,
 * change an adapter's count, notify, and check the mixed size. Every filter receives the same
 * logger.
 */
package ru.pelraro.logic.folders.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity;
import ru.pelraro.config.Configuration;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.adapter.ad.FixedPositionsStrategy;
import ru.pelraro.util.log.Log;

/**
 * Ads in the mail list: the banner filters the folder list runs before showing ads. No-ads
 * folders (by type name or id) show none, blacklisted ad networks are dropped where configured, and
 * a closed banner slot is refilled by the next open banner while remembering where it came from.
 * (Java: the filters are internal to the main module.)
 */
public class BannersFilterTest {

    private final Log log = Log.getLog("BannersFilterTest");

    /**
     * Each banner gets one provider entity per given type, and every other field is fixed, so
     * banners differ only in position and provider types.
     */
    private static FolderBanner banner(int position, AdProviderType... types) {
        List<AdProviderEntity> providers = new ArrayList<>();
        for (AdProviderType type : types) {
            providers.add(new AdProviderEntity(null, type, "slot", 0L, false, false, false, null, null, null, null, null));
        }
        return new FolderBanner("seg", providers, Collections.emptyList(), new FolderBannerSettingsEntity(0, null, 0, false),
                null, null, position, false, false);
    }

    @SafeVarargs
    private static <T> Set<T> set(T... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    public void noAdsFoldersShowNoneAndBlacklistedNetworksAreDroppedOnlyWhereConfigured() {
        // The same config is used for every folder below; only the folder id and the user flag
        // change between calls.
        Configuration.AdConfig.FolderFilterConfig config =
                new Configuration.AdConfig.FolderFilterConfig(set("spam", "500013"), set("inbox"), set("google"));
        List<FolderBanner> banners = Arrays.asList(banner(2, AdProviderType.GOOGLE, AdProviderType.MY_TARGET), banner(8, AdProviderType.GOOGLE));

        // Folders 950 and 500013 both get no banners at all, whatever providers the banners carry.
        assertTrue(new FolderBannersFilter(950L, false, config, log).filterBanners(banners).isEmpty());
        assertTrue(new FolderBannersFilter(500013L, false, config, log).filterBanners(banners).isEmpty());

        // In folder 0 the GOOGLE provider is removed: the banner at 2 keeps only MY_TARGET, and
        // the banner at 8, which had only GOOGLE, is dropped entirely.
        List<FolderBanner> inbox = new FolderBannersFilter(0L, false, config, log).filterBanners(banners);
        assertEquals(1, inbox.size());
        assertEquals(2, inbox.get(0).getPosition());
        assertEquals(1, inbox.get(0).getProviders().size());
        assertEquals(AdProviderType.MY_TARGET, inbox.get(0).getProviders().get(0).getType());

        // With the user flag set, both banners come back as the same instances, so nothing is
        // filtered or copied.
        List<FolderBanner> user = new FolderBannersFilter(123456L, true, config, log).filterBanners(banners);
        assertSame(banners.get(0), user.get(0));
        assertSame(banners.get(1), user.get(1));
    }

    @Test
    public void closedSlotIsRefilledAndClosingTheMovedBannerClosesItsOrigin() {
        // The tracker starts with an empty map and set, which it fills as slots close and banners
        // move.
        BannersPositionTracker tracker = new BannersPositionTracker(new HashMap<>(), new HashSet<>());
        List<FolderBanner> banners = Arrays.asList(banner(2, AdProviderType.MY_TARGET), banner(8, AdProviderType.MY_TARGET), banner(14, AdProviderType.MY_TARGET));
        // Slots 2 and 8 are shown, and the banner at 14 is the spare that refills a closed slot.
        PositionBannersFilter filter = new PositionBannersFilter(tracker, Arrays.asList(2, 8), log);
        // With nothing closed, the list comes back equal to the input, the spare at 14 included.
        assertEquals(banners, filter.filterBanners(banners));

        // Closing slot 2 shifts the banners up: the one from 8 now shows at 2 and the one from 14
        // at 8, giving the mapping 2→8 and 8→14.
        tracker.closePosition(2);
        List<FolderBanner> shown = filter.filterBanners(banners);
        assertEquals(Arrays.asList(2, 8), Arrays.asList(shown.get(0).getPosition(), shown.get(1).getPosition()));
        Map<Integer, Integer> moved = tracker.getMovedToOrigPositionsMapping();
        assertEquals(Integer.valueOf(8), moved.get(2));
        assertEquals(Integer.valueOf(14), moved.get(8));

        // Slot 2 now shows the banner from 8, so closing it again closes origin 8 too, and the
        // closed set becomes {2, 8}.
        tracker.closePosition(2);
        assertEquals(set(2, 8), tracker.getClosedPositions());
        // Only one banner is left, and its shown position maps back to origin 14.
        List<FolderBanner> left = filter.filterBanners(banners);
        assertEquals(1, left.size());
        assertEquals(Integer.valueOf(14), tracker.getMovedToOrigPositionsMapping().get(left.get(0).getPosition()));
    }

    /** Rows of a list adapter, with ids falling as the mail list's sort keys do. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The count is changed by the tests before each notification, so getItemCount already
         * matches what the notification reports.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public long getItemId(int position) {
            // Ids fall with position, from 1000 at row 0 to 991 at row 9, so each row's id is
            // distinct.
            return 1000 - position;
        }
    }

    private static StrategyPositionConverter mailsWithBanners(Rows mails, Rows banners) {
        StrategyPositionConverter converter = new StrategyPositionConverter(new StrategyPositionConverter.DefaultCustomIdDecorator(mails), null);
        // Banners float over the mail adapter at fixed mixed positions 2, 5 and 8.
        converter.addFloatingAdapter(1, new StrategyPositionConverter.DefaultCustomIdDecorator(banners), new FixedPositionsStrategy(0, Arrays.asList(2, 5, 8)));
        converter.injectAllHolders();
        return converter;
    }

    @Test
    public void bannersRemovedFromTheirAdapterLeaveTheMailList() {
        Rows banners = new Rows(3);
        StrategyPositionConverter converter = mailsWithBanners(new Rows(10), banners);
        // 10 mails plus 3 banners gives 13.
        assertEquals(13, converter.getMixedDataSize());

        // The count drops to 1 before removing 2 items from index 1 is notified, so the converter
        // sees a consistent adapter; 10 plus 1 gives 11.
        banners.count = 1;
        banners.notifyItemRangeRemoved(1, 2);
        assertEquals(11, converter.getMixedDataSize());
    }

    @Test
    public void bannersComeBackWhenTheEmptiedMailListFillsAgain() {
        Rows mails = new Rows(10);
        StrategyPositionConverter converter = mailsWithBanners(mails, new Rows(3));

        // Empties the mail list and then refills it, each with a full change notification.
        mails.count = 0;
        mails.notifyDataSetChanged();
        mails.count = 10;
        mails.notifyDataSetChanged();
        // Back to 13, so the 3 banners are placed again once the mails return.
        assertEquals(13, converter.getMixedDataSize());
    }
}
