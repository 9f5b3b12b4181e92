/*
 * Builds one combined list of positions from a master RecyclerView adapter and from floating
 * adapters whose items are mixed in at places chosen by each adapter's Strategy, and maps an
 * absolute position in that list back to an entry holding the source adapter id and the relative
 * position. Master items are copied in first with adapter id 0, and floating items are then
 * inserted among them by injectStrategy. Each source adapter is watched by an AdapterHolder. On a
 * data change the holder merges its fresh positions into the shared list through ContentMerger,
 * places floating items again where needed and then sends onChanged to registered observers. All
 * holders read and write the same mixedDataSet, so its contents depend on the order in which these
 * rebuilds run.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedSet;
import java.util.TreeSet;

import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.ContentMerger.ContentMergerDelegate;
import ru.pelraro.logic.content.ContentMerger.Range;
import ru.pelraro.util.log.Log;

/**
 * Positions given to convertPosition are indexes into mixedDataSet, and getMixedDataSize reports
 * how many there are.
 */
public class StrategyPositionConverter implements ListPositionsConverter {

    public final static Log LOG = Log.getLog("StrategyPositionConverter");

    /**
     * Holds floating holders only, since the master holder is kept in its own field. The order
     * follows AdapterHolder.compareTo, so holders with equal ids count as the same element.
     */
    private final SortedSet<AdapterHolder> sortedHolders = new TreeSet<>();
    /**
     * Combined list in display order: the index is the absolute position, and each entry carries
     * its adapter id (0 for master) and its relative position within that adapter.
     */
    private final List<AdapterConvertPositionInfo<? extends Comparable>> mixedDataSet = new ArrayList<>();
    /**
     * Observers only ever receive onChanged, never range events.
     */
    private final List<AdapterDataObserver> observers = new ArrayList<>();
    private final AdapterHolder masterHolder;
    private final Context context;
    /**
     * Floating holders merge with this natural order, while the master merges with the reversed
     * one.
     */
    private final Comparator<AdapterConvertPositionInfo<? extends Comparable>> infoComparator = new InfoComparator();
    private final Comparator<AdapterConvertPositionInfo<? extends Comparable>> reverseInfoComparator = new ReverseInfoComparator();


    /**
     * Orders entries by their own compareTo.
     */
    private static class InfoComparator implements Comparator<AdapterConvertPositionInfo<? extends Comparable>>, Serializable {
        private static final long serialVersionUID = -7208441924081205185L;
        @Override
        public int compare(AdapterConvertPositionInfo<? extends Comparable> lhs, AdapterConvertPositionInfo<? extends Comparable> rhs) {
            return lhs.compareTo(rhs);
        }
    }

    /**
     * Same as InfoComparator with the arguments swapped, which gives descending order.
     */
    private static class ReverseInfoComparator implements Comparator<AdapterConvertPositionInfo<? extends Comparable>>, Serializable {
        private static final long serialVersionUID = -473127865086212340L;
        @Override
        public int compare(AdapterConvertPositionInfo<? extends Comparable> lhs, AdapterConvertPositionInfo<? extends Comparable> rhs) {
            return rhs.compareTo(lhs);
        }
    }

    /**
     * Lets ContentMerger treat the whole shared mixedDataSet as the list being merged while it
     * touches only one holder's entries. Every entry of another adapter counts as skipped, so it
     * keeps its place in the list.
     */
    private class PositionConverterMergerDelegate extends ContentMergerDelegate<Object, AdapterConvertPositionInfo<? extends Comparable>> {

        private final boolean logEnabled;
        private final AdapterHolder holder;

        PositionConverterMergerDelegate(AdapterHolder holder, Comparator<? super AdapterConvertPositionInfo<? extends Comparable>> comparator, boolean enableLogging) {
            super(comparator);
            this.holder = holder;
            logEnabled = enableLogging;
        }

        @Override
        public boolean hasElement(AdapterConvertPositionInfo elem) {
            // Every element counts as present.
            return true;
        }

        @Override
        public long getWholeDatasetSize() {
            // Size of the whole shared set, including other adapters' entries.
            return mixedDataSet.size();
        }

        @Override
        public boolean isSkipped(AdapterConvertPositionInfo element) {
            // For holder id 2, an entry with adapter index 0 or 5 is skipped and only index 2 is
            // worked on.
            return !(element.getAdapterIndex() == holder.getAdapterId());
        }

        @Override
        public List<AdapterConvertPositionInfo<? extends Comparable>> getCorrespondingRange(
                AdapterConvertPositionInfo<? extends Comparable> top, AdapterConvertPositionInfo<? extends Comparable> bottom, List<AdapterConvertPositionInfo<? extends Comparable>> mergingList) {
            // Ignores the bounds and returns the live shared list, so the merger's changes land
            // directly in mixedDataSet.
            return mixedDataSet;
        }

        @Override
        public int removeTop(AdapterConvertPositionInfo<? extends Comparable> bottomLine) {
            // Walks from the front, stepping over other adapters' entries, and removes this
            // holder's entries that sort before bottomLine (all of them when bottomLine is null).
            // It stops at the first entry that does not sort before it and returns how many were
            // removed.
            int removedCount = 0;
            ListIterator<AdapterConvertPositionInfo<? extends Comparable>> iterator = mixedDataSet.listIterator();
            while (iterator.hasNext()) {
                AdapterConvertPositionInfo<? extends Comparable> e = iterator.next();
                if (!isSkipped(e)) {
                    if (bottomLine == null || getComparator().compare(e, bottomLine) < 0) {
                        iterator.remove();
                        ++removedCount;
                    } else {
                        break;
                    }
                }
            }
            return removedCount;
        }

        @Override
        public int removeBottom(AdapterConvertPositionInfo<? extends Comparable> topLine) {
            int removedCount = 0;
            // The iterator starts past the last element, so previous() walks from the end,
            // removing this holder's entries that sort after topLine until the first one that does
            // not.
            ListIterator<AdapterConvertPositionInfo<? extends Comparable>> iterator = mixedDataSet.listIterator(mixedDataSet.size());
            while (iterator.hasPrevious()) {
                AdapterConvertPositionInfo<? extends Comparable> state = iterator.previous();
                if (!isSkipped(state)) {
                    if (topLine == null || getComparator().compare(state, topLine) > 0) {
                        iterator.remove();
                        ++removedCount;
                    } else {
                        break;
                    }
                }
            }
            return removedCount;
        }

        @Override
        public Range getRangeType() {
            return Range.ENTITY;
        }

        @Override
        public void onElementChanged(AdapterConvertPositionInfo newState, AdapterConvertPositionInfo oldState, int index) {
            //Update state if old and new are equals but some fields was been changed
            AdapterConvertPositionInfo currentState = mixedDataSet.get(index);
            // Keeps the existing entry object at index and copies only the new relative position
            // onto it.
            currentState.setRelativePosition(newState.getRelativePosition());
        }

        private String describeMerge(List<AdapterConvertPositionInfo<? extends Comparable>> mergingList) {
            StringBuilder builder = new StringBuilder();
            builder.append("current set:\n");
            for (AdapterConvertPositionInfo info : mixedDataSet) {
                builder.append(info.toString()).append('\n');
            }
            builder.append("new elements:\n");
            for (AdapterConvertPositionInfo info : mergingList) {
                builder.append(info.toString()).append('\n');
            }
            return builder.toString();
        }

        /**
         * Compares only neighbours from the same adapter, because prev is replaced whenever the
         * adapter index changes. With the ascending comparator, [A1, B7, A0] reports nothing while
         * [A3, A1] reports a wrong order. Logs and returns at the first bad pair.
         */
        private boolean hasWrongOrder(List<AdapterConvertPositionInfo<? extends Comparable>> list) {
            AdapterConvertPositionInfo prev = null;
            for (AdapterConvertPositionInfo state : list) {
                if (prev == null || prev.getAdapterIndex() != state.getAdapterIndex() || getComparator().compare(prev, state) <= 0) {
                    prev = state;
                } else {
                    LOG.w("Wrong elements order: prev elem=" + prev + "; elem=" + state);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onMergeStarted(List<AdapterConvertPositionInfo<? extends Comparable>> mergingList) {
            super.onMergeStarted(mergingList);
            // Only the master delegate is built with logging on. The dump is limited to sets of at
            // most 100 entries and is written only when either list is out of order.
            if (logEnabled && mixedDataSet.size() <= 100) {
                if (hasWrongOrder(mixedDataSet) || hasWrongOrder(mergingList)) {
                    LOG.d(describeMerge(mergingList));
                }
            }
        }
    }

    /**
     * Observer for one floating adapter: each change rebuilds its entries in the shared list and
     * notifies the converter's observers, while range removals are applied in place instead.
     */
    private class FloatingAdapterHolder extends AdapterHolder {

        private final ContentMerger<Object, AdapterConvertPositionInfo<? extends Comparable>> merger;

        FloatingAdapterHolder(AdapterCustomIdDecorator wrappedAdapter, int adapterId) {
            super(wrappedAdapter, adapterId);
            PositionConverterMergerDelegate delegate = new PositionConverterMergerDelegate(this, getInfoComparator(), false);
            merger = new ContentMerger<>(true, true, delegate);
        }

        @SuppressWarnings("unchecked")
        private void rebuild() {
            // Merges the adapter's current positions into the shared list, then removes all of
            // this holder's entries and injects them again from its strategy, so the final places
            // come from injectStrategy.
            PositionInfoFactory factory = PositionInfoFactory.getInstance(getContext());
            List<AdapterConvertPositionInfo<? extends Comparable>> list = buildPositions(factory);
            merger.merge(list);
            clearHolderItems(StrategyPositionConverter.this, this);
            inject(StrategyPositionConverter.this, this, factory);
        }

        @Override
        public void onChanged() {
            super.onChanged();
            rebuild();
            dispatchChanged(StrategyPositionConverter.this);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuild();
            dispatchChanged(StrategyPositionConverter.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insertions and moves fall back to a full onChanged rebuild.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Removes the itemCount entries starting at relative position positionStart and
            // shifts later entries down; no rebuild is done.
            for (int k = 0; k < itemCount; k++) {
                // Removing at the same positionStart each time works because later entries move
                // down by one: with positionStart 2 and itemCount 3, the items at relative
                // positions 2, 3 and 4 go in turn.
                dispatchItemRemoved(StrategyPositionConverter.this, this, positionStart);
            }
            dispatchChanged(StrategyPositionConverter.this);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    /**
     * Observer for the master adapter, id 0: any change, whatever its range, rebuilds the master
     * entries and then notifies observers.
     */
    private class MasterAdapterHolder extends AdapterHolder {

        private final ContentMerger<Object, AdapterConvertPositionInfo<? extends Comparable>> merger;

        MasterAdapterHolder(AdapterCustomIdDecorator wrappedAdapter, int adapterId) {
            super(wrappedAdapter, adapterId);
            // The reversed comparator is used here, and this is the only delegate built with
            // logging on.
            PositionConverterMergerDelegate delegate = new PositionConverterMergerDelegate(this, getReverseComparator(), true);
            merger = new ContentMerger<>(true, true, delegate);
        }

        @SuppressWarnings("unchecked")
        private void rebuild() {
            PositionInfoFactory factory = PositionInfoFactory.getInstance(getContext());
            List<AdapterConvertPositionInfo<? extends Comparable>> list = buildPositions(factory);
            // An empty master list wipes the whole mixed set, including floating entries. Floating
            // items are then injected again once the set is seeded.
            if (list.isEmpty()) {
                getMixedDataSet().clear();
            }
            boolean seeded = false;
            if (getMixedDataSet().isEmpty()) {
                populateFromHolder(StrategyPositionConverter.this, this, factory);
                seeded = true;
            }
            // The merge also runs right after seeding, when the seeded entries and list come from
            // the same adapter.
            merger.merge(list);
            // A freshly seeded set holds no floating entries, so all holders are injected.
            // Otherwise re-injects floating holders whose strategy reports empty, because master
            // positions may have shifted.
            if (seeded) {
                injectAllHolders();
            } else {
                refreshAllHolders();
            }
        }

        @Override
        public void onChanged() {
            rebuild();
            dispatchChanged(StrategyPositionConverter.this);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuild();
            dispatchChanged(StrategyPositionConverter.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    /**
     * The master is registered and its items copied in before any floating adapter can be added,
     * so injection finds master entries to place around. Of a non-null context only its
     * application context is kept.
     */
    public StrategyPositionConverter(AdapterCustomIdDecorator masterAdapter, Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = null;
        }
        // The master must use id 0, because injectStrategy counts and protects entries by treating
        // adapter index 0 as master.
        masterHolder = new MasterAdapterHolder(masterAdapter, 0);
        masterHolder.register();
        populate(masterHolder, PositionInfoFactory.getInstance(this.context));
    }

    private static void dispatchItemRemoved(StrategyPositionConverter strategyPositionConverter, AdapterHolder holder, int position) {
        strategyPositionConverter.removeItemAt(holder, position);
    }

    private static void clearHolderItems(StrategyPositionConverter converter, AdapterHolder adapterHolder) {
        converter.removeHolderItems(adapterHolder);
    }

    private static void dispatchChanged(StrategyPositionConverter strategyPositionConverter) {
        strategyPositionConverter.notifyObserversChanged();
    }

    private Comparator<AdapterConvertPositionInfo<? extends Comparable>> getInfoComparator() {
        return infoComparator;
    }

    private Comparator<AdapterConvertPositionInfo<? extends Comparable>> getReverseComparator() {
        return reverseInfoComparator;
    }

    private static void inject(StrategyPositionConverter strategyPositionConverter, AdapterHolder holder, PositionInfoFactory factory) {
        strategyPositionConverter.injectStrategy(holder, factory);
    }

    /**
     * Only holders whose strategy reports empty are redone, as refreshHolder shows.
     */
    void refreshAllHolders() {
        refreshAll(sortedHolders);
    }

    private static void populateFromHolder(StrategyPositionConverter strategyPositionConverter, AdapterHolder holder, PositionInfoFactory factory) {
        strategyPositionConverter.populate(holder, factory);
    }

    @Override
    public void registerObserver(AdapterDataObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(AdapterDataObserver observer) {
        observers.remove(observer);
    }

    /**
     * Detaches every holder and drops all observers, but leaves mixedDataSet and sortedHolders as
     * they are, so convertPosition still answers from the last state.
     */
    @Override
    public void reset() {
        observers.clear();
        masterHolder.unregister();
        for (AdapterHolder holder : sortedHolders) {
            holder.unregister();
        }
    }

    @Override
    public AdapterConvertPositionInfo convertPosition(int absolutePosition) {
        return mixedDataSet.get(absolutePosition);
    }

    /**
     * Inserts one entry per position the holder's strategy collects, each built with relative
     * position j, so the strategy's j-th target goes with the adapter's j-th item. Does nothing
     * when the master adapter has fewer items than strategy.getCount(), or when mixedDataSet is
     * empty, since the loop walks that list.
     */
    private void injectStrategy(final AdapterHolder holder, PositionInfoFactory factory) {
        AdapterCustomIdDecorator wrapper = holder.getDecorator();
        Strategy strategy = holder.getStrategy();
        int adapterId = holder.getAdapterId();
        final List<Integer> list = strategy.collectItems(wrapper);
        // Targets are handled in ascending order.
        if (list.size() > 1) {
            Collections.sort(list);
        }
        final int sourceSize = masterHolder.getDecorator().getItemCount();
        if (sourceSize < strategy.getCount()) {
            LOG.i("Item count is less then minimum, skip inject");
            return;
        }
        LOG.d("Admixture for adapter " + wrapper.getAdapter().getClass().getSimpleName() + "; master list size is " + sourceSize);
        // Index of the next target in list and also the relative position of the next floating
        // item.
        int j = 0;
        // number of master items passed so far
        int masterCount = 0;
        // Each pass looks at index i and places item j once its target is reached. With master
        // items M0 to M4 and targets [2, 5], masterCount reaches 2 at i=2, so F0 goes in at 2. At
        // i=5 masterCount is 4 and 5-1 equals 4, so F1 goes in at 5, giving M0 M1 F0 M2 M3 F1 M4.
        for (int i = 0; i < mixedDataSet.size() && j < list.size(); ++i) {
            int pos = list.get(j);
            // A target past the master items plus those already placed, such as 7 with 5 master
            // items and j=0, is appended at the end of the whole set when the strategy allows it,
            // not at i.
            if (pos >= sourceSize + j && strategy.canSwap(j, sourceSize)) {
                LOG.d("Admix item after master list");
                mixedDataSet.add(factory.createPositionInfo(wrapper, j, adapterId, wrapper.getSortKey(j)));
                j++;
            } else if (pos == 0 || pos - j == masterCount) {
                // Leaves the slot alone when it already holds an entry from a higher adapter id.
                // This item is then skipped; j still advances and index i is still counted.
                if (adapterId != 0 && mixedDataSet.size() > pos && strategy.isEnabled()
                        && mixedDataSet.get(pos).getAdapterIndex() > adapterId) {
                    LOG.d("Do not insert item when fixed position is occupied");
                } else {
                    LOG.d("Admix item at position " + i);
                    mixedDataSet.add(i, factory.createPositionInfo(wrapper, j, adapterId, wrapper.getSortKey(j)));
                }
                j++;
            }

            // Counts master entries passed so far. After an insert, index i holds the new floating
            // entry, so the master item shifted to i+1 is counted on the next pass.
            if (i < mixedDataSet.size() && mixedDataSet.get(i).getAdapterIndex() == 0) {
                masterCount++;
            }
        }
    }

    /**
     * Appends one entry per item of the holder's adapter without clearing first, and both callers
     * reach it only while the set is empty.
     */
    private void populate(AdapterHolder holder, PositionInfoFactory factory) {
        AdapterCustomIdDecorator masterAdapter = holder.getDecorator();
        for (int i = 0; i < masterAdapter.getItemCount(); i++) {
            AdapterConvertPositionInfo info = factory.createPositionInfo(masterAdapter, i, holder.getAdapterId(), masterAdapter.getSortKey(i));
            mixedDataSet.add(info);
        }
    }

    private AdapterHolder createFloatingHolder(Strategy strategy, AdapterCustomIdDecorator decorator, int adapterId) {
        AdapterHolder holder = new FloatingAdapterHolder(decorator, adapterId);
        holder.setStrategy(strategy);
        return holder;
    }

    private void addHolder(AdapterHolder holder) {
        // A holder with the same adapter id is found by scanning, then dropped and unregistered
        // before the new one is added, so only one observer per id stays registered.
        Iterator<AdapterHolder> iterator = sortedHolders.iterator();
        while (iterator.hasNext()) {
            AdapterHolder adapterHolder = iterator.next();
            if (adapterHolder.getAdapterId() == holder.getAdapterId()) {
                iterator.remove();
                adapterHolder.unregister();
                break;
            }
        }
        if (sortedHolders.add(holder)) {
            holder.register();
        }
    }

    /**
     * Adding a holder places none of its items; they appear on injectAllHolders or on a later
     * rebuild.
     */
    public void addFloatingAdapter(int adapterId, AdapterCustomIdDecorator wrapper, Strategy strategy) {
        AdapterHolder holder = createFloatingHolder(strategy, wrapper, adapterId);
        addHolder(holder);
    }

    /**
     * Adds entries without removing existing ones, so callers clear first with
     * removeAllHolderItems unless the set has just been seeded.
     */
    public void injectAllHolders() {
        injectAll(sortedHolders);
    }

    public void removeAllHolderItems() {
        for (AdapterHolder holder : sortedHolders) {
            removeHolderItems(holder);
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * Holders are visited in set order: holders without a strategy first, then non-empty
     * strategies before empty ones, each group by descending id.
     */
    private void injectAll(SortedSet<AdapterHolder> holders) {
        PositionInfoFactory factory = PositionInfoFactory.getInstance(getContext());
        for (AdapterHolder holder : holders) {
            injectStrategy(holder, factory);
        }
    }

    @Override
    public void notifyObservers() {
        notifyObserversChanged();
    }

    private void notifyObserversChanged() {
        for (AdapterDataObserver adapterDataObserver : observers) {
            adapterDataObserver.onChanged();
        }
    }

    /**
     * Holders whose strategy is not empty keep their current entries untouched.
     */
    private void refreshHolder(AdapterHolder holder) {
        Strategy strategy = holder.getStrategy();
        PositionInfoFactory factory = PositionInfoFactory.getInstance(getContext());
        if (strategy.isEmpty()) {
            removeHolderItems(holder);
            injectStrategy(holder, factory);
        }
    }

    private void refreshAll(SortedSet<AdapterHolder> sortedHolders) {
        for (AdapterHolder holder : sortedHolders) {
            refreshHolder(holder);
        }
    }

    private void removeHolderItems(AdapterHolder holder) {
        // Matching entries are collected first so the list is not changed while it is being
        // iterated, then they are removed in one call.
        List<AdapterConvertPositionInfo<? extends Comparable>> holderInfos = new ArrayList<>();
        for (AdapterConvertPositionInfo info : mixedDataSet) {
            if (info.getAdapterIndex() == holder.getAdapterId()) {
                holderInfos.add(info);
            }
        }
        mixedDataSet.removeAll(holderInfos);
    }

    /**
     * Removes the first entry of this holder with the given relative position. It then lowers by
     * one the relative position of each later entry of the same holder, so they match the
     * adapter's indexes again. If none matches, i ends at the list size and nothing is shifted.
     */
    private void removeItemAt(AdapterHolder holder, int position) {
        int i;
        for (i = 0; i < mixedDataSet.size(); ++i) {
            AdapterConvertPositionInfo info = mixedDataSet.get(i);
            if (info.getAdapterIndex() == holder.getAdapterId() && info.getRelativePosition() == position) {
                mixedDataSet.remove(info);
                break;
            }
        }
        // Continues from the removal index, which now points at the entry after the removed one.
        for (; i < mixedDataSet.size(); ++i) {
            AdapterConvertPositionInfo<?> info = mixedDataSet.get(i);
            if (info.getAdapterIndex() == holder.getAdapterId()) {
                info.setRelativePosition(info.getRelativePosition() - 1);
            }
        }
    }

    public int getMixedDataSize() {
        return mixedDataSet.size();
    }

    private List<AdapterConvertPositionInfo<? extends Comparable>> getMixedDataSet() {
        return mixedDataSet;
    }

    @Override
    public String toString() {
        return "StrategyPositionConverter{" +
                "mMixedDataSet=" + mixedDataSet +
                '}';
    }

    /**
     * Base observer tying one decorated adapter to its id and optional strategy, ordered in
     * sortedHolders by compareTo.
     */
    private static abstract class AdapterHolder extends AdapterDataObserver implements Comparable<AdapterHolder> {

        private final AdapterCustomIdDecorator decorator;
        private final int adapterId;
        private Strategy strategy;

        AdapterHolder(AdapterCustomIdDecorator wrappedAdapter, int adapterId) {
            this.decorator = wrappedAdapter;
            this.adapterId = adapterId;
        }

        public void register() {
            // Registration goes through the decorator, which forwards it to the wrapped adapter.
            decorator.registerAdapterDataObserver(this);
        }

        public void unregister() {
            decorator.unregisterAdapterDataObserver(this);
        }

        public AdapterCustomIdDecorator getDecorator() {
            return decorator;
        }

        public int getAdapterId() {
            return adapterId;
        }

        /**
         * Builds fresh entries for every item, with relative position i and the decorator's sort
         * key for i, and leaves the shared set untouched.
         */
        public List<AdapterConvertPositionInfo<? extends Comparable>> buildPositions(PositionInfoFactory factory) {
            List<AdapterConvertPositionInfo<? extends Comparable>> list = new ArrayList<>();
            for (int i = 0; i < decorator.getItemCount(); ++i) {
                AdapterConvertPositionInfo info = factory.createPositionInfo(decorator, i, adapterId, decorator.getSortKey(i));
                list.add(info);
            }
            return list;
        }

        public Strategy getStrategy() {
            return strategy;
        }

        public boolean hasStrategy() {
            return strategy != null;
        }

        public void setStrategy(Strategy strategy) {
            this.strategy = strategy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AdapterHolder)) return false;

            AdapterHolder holder = (AdapterHolder) o;

            return decorator.equals(holder.decorator) && strategy.equals(holder.strategy) && adapterId == holder.adapterId;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + decorator.hashCode();
            result = 31 * result + strategy.hashCode();
            result = 31 * result + adapterId;
            return result;
        }

        /**
         * Equal ids compare as 0 whatever the strategy. Otherwise holders without a strategy come
         * first, then non-empty strategies before empty ones, and within a group higher ids come
         * first: ids 3 and 5 with non-empty strategies order as 5, then 3.
         */
        @Override
        public int compareTo(AdapterHolder another) {
            if (adapterId == another.adapterId) {
                return 0;
            }
            if (hasStrategy() != another.hasStrategy()) {
                return hasStrategy() ? 1 : -1;
            }
            if (hasStrategy() && strategy.isEmpty() != another.strategy.isEmpty()) {
                return strategy.isEmpty() ? 1 : -1;
            }
            return another.adapterId - adapterId;
        }
    }

    /**
     * Wraps a RecyclerView adapter and forwards view types, binding, holder creation, ids, counts
     * and observer registration to it. It adds a sort key per position, which is used when
     * position entries are built.
     */
    public static abstract class AdapterCustomIdDecorator<T extends ViewHolder, U extends Comparable<U>> extends RecyclerView.Adapter<T> {

        private final RecyclerView.Adapter adapter;

        public AdapterCustomIdDecorator(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        public abstract U getSortKey(int position);

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(T holder, int position) {
            adapter.onBindViewHolder(holder, position);
        }

        @Override
        public T onCreateViewHolder(ViewGroup parent, int viewType) {
            return (T) adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Observers attach to the wrapped adapter itself, so holders hear its notifications
            // directly.
            adapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            adapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount();
        }
    }

    public static class DefaultCustomIdDecorator extends AdapterCustomIdDecorator {

        public DefaultCustomIdDecorator(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        @Override
        public Comparable getSortKey(int position) {
            // Uses the wrapped adapter's item id as the sort key, boxed as a Long.
            return getAdapter().getItemId(position);
        }
    }
}
