/*
 * Starts loading every wrapper's ad at once and blocks on a shared CountDownLatch until each ad
 * reports either a load or no ad. It then reads each ad's banners and builds one MyTargetSection
 * per ad that has any, in the order of the input list.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.util.log.Log;

/**
 * Параллельно подгружает рекламу для заданного списка секций {@code wrappers},
 * дожидается загрузки всех и собирает из полученных баннеров секции.
 */
public class LoadMyTargetAdsCommand extends Command<Void, List<MyTargetSection>> {

    private static final Log LOG = Log.getLog("LoadMyTargetAdsCommand");

    private final Context context;

    /**
     * Raw list whose elements are each cast to AppwallAdWrapper in onExecute, so any other element
     * type fails with ClassCastException.
     */
    private List wrappers;

    public LoadMyTargetAdsCommand(Context context, List wrappers) {
        // No Params object; all input comes through the constructor.
        super(null);
        this.context = context;
        this.wrappers = wrappers;
    }

    @Override
    protected List onExecute(ExecutorSelector selector) {
        List<MyTargetSection> folderAdSections = new ArrayList<>();
        // One count per wrapper; with an empty list the latch starts at zero, await returns at
        // once and an empty list is returned.
        CountDownLatch latch = new CountDownLatch(wrappers.size());
        for (Object objWrapper : wrappers) {
            AppwallAdWrapper wrapper = (AppwallAdWrapper) objWrapper;
            // The listener is attached before load() so that a callback arriving at once still
            // counts down the latch.
            wrapper.getAppwallAd().setListener(new LatchedLoadListener(latch));
            wrapper.getAppwallAd().load();
        }
        try {
            // Blocks the executor thread until every ad has called onLoad or onNoAd; an interrupt
            // ends the wait early, and assembly continues with whatever banners each ad holds at
            // that point.
            latch.await();
        } catch (InterruptedException e) {
            //ignore
        }

        LOG.d("Loaded sections " + wrappers.size());

        for (Object obj : wrappers) {
            AppwallAdWrapper wrapper = (AppwallAdWrapper) obj;
            List<NativeAppwallBanner> banners = wrapper.getAppwallAd().getBanners();
            // Ads without banners, including those that reported no ad, produce no section.
            if (banners.size() == 0) {
                continue;
            }

            MyTargetSection section = new MyTargetSection(wrapper.getSlot());
            section.setTitle(wrapper.getTitle(context));
            for (NativeAppwallBanner banner : banners) {
                // One highlighted banner is enough to mark the whole section as having a
                // notification.
                if (banner.isRequireCategoryHighlight()) {
                    section.setHasNotification(true);
                }
                // Sub-item banners go to the section's all-applications group, and the rest are
                // listed as regular banners.
                if (banner.isSubItem()) {
                    section.addAllApplicationsBanner(banner);
                } else {
                    section.addBanner(banner);
                }
            }
            folderAdSections.add(section);
        }
        return folderAdSections;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs on the executor selected under the ADVERTISING name.
        return executorSelector.getSingleCommandExecutor("ADVERTISING");
    }

    /**
     * Counts the shared latch down once for each final load outcome; display, dismiss and click
     * events leave it untouched.
     */
    private static class LatchedLoadListener implements NativeAppwallAd.AppwallAdListener {

        private final CountDownLatch latch;

        LatchedLoadListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onLoad(NativeAppwallAd appwallAd) {
            latch.countDown();
        }

        @Override
        public void onNoAd(IAdLoadingError error, NativeAppwallAd appwallAd) {
            latch.countDown();
        }

        @Override
        public void onDisplay(NativeAppwallAd appwallAd) {

        }

        @Override
        public void onDismiss(NativeAppwallAd appwallAd) {

        }

        @Override
        public void onClick(NativeAppwallBanner appwallBanner, NativeAppwallAd appwallAd) {

        }

    }

}
