/*
 * Combines a mail list adapter with extra adapters, such as a banners adapter, into one
 * RecyclerView adapter whose rows are ordered by a StrategyPositionConverter. The constructor
 * builds the converter and the adapter array in the same order: index 0 is the mail adapter and
 * each configuration follows at i + 1. It then wires the adapters to the events service. When
 * banners arrive through onBannersLoaded, the banner slot in the converter is rebuilt with fixed
 * positions taken from the banners. Quick-action open events are relayed to the service, and open
 * items in the other adapters are closed.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ListPositionsConverter;
import ru.pelraro.ui.fragments.adapter.Strategy;
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter;
import ru.pelraro.ui.fragments.adapter.ad.FixedPositionsStrategy;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;

public class BannersCompositeAdapterWrapper extends AbstractCompositeAdapter<AdapterEventsService> implements AdapterEventsService.OnBannersLoadedListener, AdapterEventsService.BannersEventListener {

    private static final Log LOG = Log.getLog("BannersCompositeAdapterWrapper");

    private BaseMailMessagesAdapter mailAdapter;
    private BannersAdapterWrapper bannersAdapter;
    /**
     * Index of the banners adapter in getAdapters(); it stays -1 when no configuration holds a
     * BannersAdapterWrapper, and then getBannersPositions finds nothing.
     */
    private int bannersPosition = -1;
    /**
     * Last accepted banner list, compared with each new list so unchanged loads are skipped.
     */
    private List banners = Collections.emptyList();

    public BannersCompositeAdapterWrapper(final BaseMailMessagesAdapter dataAdapter, final AdapterConfiguration... configurations) {
        super(createPositionConverter(dataAdapter, configurations),
                new AdapterEventsService(),
                createAdapters(dataAdapter, configurations));
        // Registration runs after super so that getData() can supply the service. setHasStableIds
        // runs here because RecyclerView rejects that call once observers are registered.
        setupAdapters(dataAdapter, configurations);
    }

    @Keep()
    private BannersCompositeAdapterWrapper getBannersAdapterWrapper() {
        return this;
    }

    /**
     * Floating adapters are registered at i + 1, the same indices createAdapters uses, so
     * converter indices and getAdapters() indices match. Each configuration's decorator is read
     * only here, so setIdDecorator must be called before the configuration is passed to the
     * constructor.
     */
    private static ListPositionsConverter createPositionConverter(final BaseMailMessagesAdapter mailAdapter, final AdapterConfiguration[] configuration) {
        StrategyPositionConverter positionsConverter = new StrategyPositionConverter(createCustomIdDecorator(mailAdapter), mailAdapter.getContext());
        for (int i = 0; i < configuration.length; i++) {
            positionsConverter.addFloatingAdapter(i + 1, configuration[i].getIdDecorator(), configuration[i].getStrategy());
        }
        return positionsConverter;
    }

    /**
     * Mail rows are ordered by a sort key. Threads and meta-threads use their last message id, and
     * any other item uses its own id cast to Comparable.
     */
    private static StrategyPositionConverter.AdapterCustomIdDecorator createCustomIdDecorator(BaseMailMessagesAdapter mailAdapter) {
        return new StrategyPositionConverter.AdapterCustomIdDecorator(mailAdapter) {
            @Override
            public Comparable getSortKey(final int position) {
                Identifier iteam = ((BaseMailMessagesAdapter) getAdapter()).getItem(position);
                if (iteam instanceof MailThreadRepresentation) {
                    return ((MailThreadRepresentation) iteam).getLastMessageId();
                } else if (iteam instanceof MetaThread) {
                    return ((MetaThread) iteam).getLastMessageId();
                } else if (iteam instanceof PinnedMailsVirtualThread) { // largest possible sort key
                    return "99999999999999999999";
                }
                return (Comparable) iteam.getId();
            }
        };
    }

    private static RecyclerView.Adapter[] createAdapters(BaseMailMessagesAdapter mailAdapter,
                                                         AdapterConfiguration... configurations) {
        // With two configurations this yields an array of length 3: the mail adapter at 0 and the
        // configured adapters at 1 and 2.
        RecyclerView.Adapter[] wrappers = new RecyclerView.Adapter[configurations.length + 1];
        wrappers[0] = mailAdapter;
        for (int i = 0; i < configurations.length; i++) {
            wrappers[i + 1] = configurations[i].adapter;
        }
        return wrappers;
    }

    private void setupAdapters(BaseMailMessagesAdapter mailAdapter, AdapterConfiguration[] configurations) {
        setHasStableIds(mailAdapter.hasStableIds());
        attachMailAdapter(mailAdapter);
        for (int i = 0; i < configurations.length; i++) {
            RecyclerView.Adapter adapter = configurations[i].adapter;
            // If several configurations hold a BannersAdapterWrapper, the last one wins both the
            // field and bannersPosition. For example, a banners adapter in configurations[1] gives
            // bannersPosition 2.
            if (adapter instanceof BannersAdapterWrapper) {
                attachBannersAdapter((BannersAdapterWrapper) adapter);
                bannersPosition = i + 1;
            }
        }
    }

    /**
     * Mutual containsAll compares the lists as sets, ignoring order and duplicates, so [A, B]
     * matches [B, A], and [A, A] matches [A].
     */
    private boolean isSameBanners(List banners) {
        return this.banners.containsAll(banners) && banners.containsAll(this.banners);
    }

    /**
     * Duplicates escape isSameBanners, so this also compares the adapter's current item count with
     * the new list size. It passes trivially when there is no banners adapter.
     */
    private boolean isSameCount(List banners) {
        return bannersAdapter == null || bannersAdapter.getItemCount() == banners.size();
    }

    private void attachBannersAdapter(final BannersAdapterWrapper bannersAdapter) {
        this.bannersAdapter = bannersAdapter;
        AdapterEventsService service = getData();
        if (service != null) {
            service.addQuickActionsAdapter(bannersAdapter);
            QuickActionsAdapter actionsAdapter = bannersAdapter;
            actionsAdapter.setOnQaOpenListener(new ServiceQaOpenNotifier(actionsAdapter));
            service.addSetupBannerActionsListener(bannersAdapter);
            service.addMailItemsCountListener(bannersAdapter);
            service.addBannersListener(this);
            service.addBannersLoadedListener(this);
        }
    }

    @Override
    public void onBannersLoaded(List banners) {
        // Both checks must pass for a load to be ignored. A changed set or a changed count forces
        // the fixed positions to be rebuilt.
        if (isSameBanners(banners) && isSameCount(banners)) {
            LOG.d("Banners aren't changed");
            return;
        }
        LOG.d("Set new banners");
        this.banners = banners;
        List<Integer> bannerPositionIds = new ArrayList<>();
        int sizeFixedSet = 0;
        // Positions are collected in list order, and the size threshold comes only from the first
        // banner. For example, banners at positions 3 and 10 whose first banner has
        // minLettersForAd 5 give updateFixedPositions([3, 10], 5). An empty list gives ([], 0).
        for (int i = 0, bannersSize = banners.size(); i < bannersSize; i++) {
            FolderBanner banner = (FolderBanner) banners.get(i);
            bannerPositionIds.add(banner.getPosition());
            if (i == 0) {
                sizeFixedSet = banner.getSettings().getMinLettersForAd();
            }
        }
        updateFixedPositions(bannerPositionIds, sizeFixedSet);
        // The positions are updated before the banner data is handed over.
        bannersAdapter.setBanners(banners);
    }


    @Override
    protected Context getContext() {
        return getMailContext();
    }

    @Override
    public void clear() {
        // Routes an empty list through the normal load path. Existing banners are dropped, but
        // nothing happens when the list was already empty and the adapter count is 0.
        onBannersLoaded(Collections.<FolderBanner>emptyList());
    }

    @Override
    public void destroy() {
        // A wrapper built with no banners configuration (a thread's, a list with no folder) has
        // no banners to destroy.
        if (bannersAdapter != null) {
            bannersAdapter.destroy();
        }
        // Reset so that the next non-empty load never compares equal to banners that no longer
        // exist.
        banners = Collections.emptyList();
    }

    @Override
    public void resume() {
        if (bannersAdapter != null) {
            bannersAdapter.release();
        }
    }

    @Override
    public int getItemCount() {
        // The count is the converter's merged size across all adapters, not the mail adapter's
        // size.
        return getPositionsConverter().getMixedDataSize();
    }

    @Override
    public long getItemId(final int adapterPosition) {
        // The position one past the last row returns Long.MIN_VALUE instead of going to the
        // superclass lookup.
        if (adapterPosition == getItemCount()) {
            return Long.MIN_VALUE;
        }
        return super.getItemId(adapterPosition);
    }

    public List getBannersPositions() {
        List positions = new ArrayList<>();
        // Scans every merged position and keeps those the converter maps to the banners adapter
        // index.
        for (int j = 0; j < getPositionsConverter().getMixedDataSize(); j++) {
            if (getPositionsConverter().convertPosition(j).getAdapterIndex() == bannersPosition)
                positions.add(j);
        }
        return positions;
    }

    Context getMailContext() {
        return mailAdapter.getContext();
    }

    @Override
    protected StrategyPositionConverter getPositionsConverter() {
        return (StrategyPositionConverter) super.getPositionsConverter();
    }

    /**
     * Order matters here. All holder items are removed, the banners adapter is registered again
     * with a FixedPositionsStrategy built from the new positions and threshold, and only then are
     * holders injected. Banner rows are sorted by their item id.
     */
    public void updateFixedPositions(List<Integer> positions, int sizeFixedSet) {
        getPositionsConverter().removeAllHolderItems();
        getPositionsConverter().addFloatingAdapter(getAdapters().indexOf(bannersAdapter),
                new StrategyPositionConverter.AdapterCustomIdDecorator(bannersAdapter) {
                    @Override
                    public Long getSortKey(final int position) {
                        return getAdapter().getItemId(position);
                    }
                }, new FixedPositionsStrategy(sizeFixedSet, positions));
        getPositionsConverter().injectAllHolders();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only banner holders are forwarded, and only to the banners adapter. Other holders get no
        // attach callback from this class.
        if (holder instanceof BannersAdapterWrapper.QaHolderWrapper) {
            bannersAdapter.onViewAttachedToWindow((BannersAdapterWrapper.QaHolderWrapper) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BannersAdapterWrapper.QaHolderWrapper) {
            bannersAdapter.onViewDetachedFromWindow((BannersAdapterWrapper.QaHolderWrapper) holder);
        }
    }

    /**
     * Registers the mail adapter as a quick-actions adapter and edit-mode listener, and routes its
     * quick-action open changes through ServiceQaOpenNotifier.
     */
    public void attachMailAdapter(final BaseMailMessagesAdapter mailAdapter) {
        this.mailAdapter = mailAdapter;
        AdapterEventsService service = getData();
        if (service != null) {
            service.addQuickActionsAdapter(mailAdapter);
            service.addEditModeListener(mailAdapter);
            mailAdapter.setOnQaOpenListener(new ServiceQaOpenNotifier(mailAdapter));
        }
    }

    /**
     * One instance is bound to each adapter. It reports open-state changes to the service when one
     * exists, and on opening it closes the open item of every other QuickActionsAdapter.
     */
    private class ServiceQaOpenNotifier implements QuickActionsAdapter.OnQaOpenListener<QuickActionsAdapter.QaHolder> {

        private final RecyclerView.Adapter adapter;

        ServiceQaOpenNotifier(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onQaOpenChanged(boolean isOpened, QuickActionsAdapter.QaHolder holder) {
            AdapterEventsService service = getData();
            if (service != null) {
                if (isOpened) {
                    service.notifyQuickActionRecycled(holder);
                } else {
                    service.notifyQuickActionBound(holder);
                }
            }
            if (isOpened) {
                for (RecyclerView.Adapter otherAdapter : (List<RecyclerView.Adapter>) getAdapters()) {
                    if (otherAdapter != adapter && otherAdapter instanceof QuickActionsAdapter) {
                        ((QuickActionsAdapter) otherAdapter).closeOpenItem();
                    }
                }
            }
        }
    }

    /**
     * Describes one added adapter. The strategy is fixed at a FixedPositionsStrategy built from
     * size 0 and the single position 0, while the id decorator defaults to
     * DefaultCustomIdDecorator and can be replaced.
     */
    public static class AdapterConfiguration {
        final RecyclerView.Adapter adapter;
        private final Strategy strategy;
        private StrategyPositionConverter.AdapterCustomIdDecorator idDecorator;

        public AdapterConfiguration(final RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            this.strategy = new FixedPositionsStrategy(0, Collections.singletonList(0), true);
            this.idDecorator = new StrategyPositionConverter.DefaultCustomIdDecorator(this.adapter);
        }

        public StrategyPositionConverter.AdapterCustomIdDecorator getIdDecorator() {
            return idDecorator;
        }

        public Strategy getStrategy() {
            return strategy;
        }

        public void setIdDecorator(StrategyPositionConverter.AdapterCustomIdDecorator idDecorator) {
            this.idDecorator = idDecorator;
        }
    }
}
