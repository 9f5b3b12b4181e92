/*
 * Pages through mail messages as fragments, one per row of the endless adapter it builds around
 * the given mail list. It adds an optional current-header page and a trailing pending page while
 * more items may load. When the current header is missing from the sorted list, it is inserted at
 * its binary-search insertion point, and toWrappedPosition shifts later pages back onto adapter
 * rows. Fragments the pager destroys are queued, and finishUpdate removes them in one transaction
 * unless instantiateItem reused them first. Between startUpdate and finishUpdate,
 * notifyDataSetChanged is deferred and replayed afterwards.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemShortDescriptionVisitor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersCompositeAdapterWrapper;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PendingMailViewFragment;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;

public class EndlessViewPagerAdapter extends FragmentPagerAdapter {

    private static final Log LOG = Log.getLog("EndlessViewPagerAdapter");
    /**
     * Fragments handed to destroyItem that await removal in flushDestroyedFragments; the linked
     * set keeps queue order and drops duplicates.
     */
    private final Set fragmentsToDestroy = new LinkedHashSet();
    private final EndlessAdapterLoader adapterLoader;
    private final EndlessRegularAdapter regularAdapter;
    private final FragmentManager fragmentManager;
    private final Context context;
    /**
     * Counts pager observers so the adapter observer is registered on the first and removed after
     * the last.
     */
    private int observerCount = 0;
    private HeaderInfo currentHeader;
    /**
     * Page index where currentHeader is inserted, or -1 when there is no header or it already
     * appears among the rows. getCount adds one page when it is not -1.
     */
    private int currentHeaderIndex;
    /**
     * True from startUpdate until flushDestroyedFragments ends; meanwhile notifyDataSetChanged
     * only records hasPendingDataChange.
     */
    private boolean isUpdating;
    private boolean hasPendingDataChange;
    private ConfigurationRepository configurationRepository;

    /**
     * Only the full onChanged callback is overridden, and RecyclerView's range callbacks are empty
     * by default, so item-level notices such as those from setError do not reach the pager.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            currentHeaderIndex = computeHeaderIndex();
            notifyDataSetChanged();
        }
    };

    public EndlessViewPagerAdapter(Context context,  FragmentManager fm,
                                   @Nullable HeaderInfo currentInfo,
                                   BaseMailMessagesAdapter<?> adapter,
                                   EndlessAdapterLoader.AdapterListener messagesLoaderStarter) {
        super(fm);
        // Stores the application context, so the adapter keeps no reference to the passed context.
        this.context = context.getApplicationContext();
        fragmentManager = fm;
        // The endless adapter displays through the banners wrapper but keeps the plain mail
        // adapter for header lookups.
        regularAdapter = new EndlessRegularAdapter<>(context, new BannersCompositeAdapterWrapper(adapter), adapter);

        configurationRepository = ConfigurationRepository.from(context);
        // The loader checks emptiness on the plain mail adapter and positions on the endless one.
        adapterLoader = new EndlessAdapterLoaderImpl(regularAdapter, adapter, messagesLoaderStarter, configurationRepository.getConfiguration());

        currentHeader = currentInfo;
        currentHeaderIndex = computeHeaderIndex();
    }

    /**
     * Builds the tag FragmentPagerAdapter gives its fragments, so a fragment reused at this
     * position is taken off the destroy queue and survives the flush.
     */
    private void removeFromDestroyList(View container, int position) {
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment object = fragmentManager.findFragmentByTag(name);
        if (object != null) {
            LOG.d("deleteFromDestroyList, object = " + object);
            fragmentsToDestroy.remove(object);
        }
    }

    private void addToDestroyList(Fragment object) {
        LOG.d("destroyItem, object = " + object);
        fragmentsToDestroy.add(object);
    }

    /**
     * Does nothing once the fragment manager is destroyed. commitAllowingStateLoss lets the
     * removal commit even after state was saved, and pending transactions are executed in a later
     * main-thread message rather than inside the pager's update. Only after that is a change
     * deferred during the update replayed.
     */
    private void flushDestroyedFragments() {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : (Iterable<Fragment>) fragmentsToDestroy) {
            transaction.remove(fragment);
            LOG.d("finishUpdate, remove fragment from fragment manager, fragment = " + fragment);
        }
        fragmentsToDestroy.clear();
        transaction.commitAllowingStateLoss();

        new Handler(Looper.getMainLooper()).post(this::executePendingTransactionsSafely);

        isUpdating = false;
        if (hasPendingDataChange) {
            hasPendingDataChange = false;
            notifyDataSetChanged();
        }
    }

    private int computeHeaderIndex() {
        if (currentHeader == null) {
            return -1;
        }
        // With no rows, or only the pending row, the header goes first: one pending row gives
        // index 0 and the pages header, pending.
        if (regularAdapter.getItemCount() == 0 || (regularAdapter.getItemCount() == 1 && regularAdapter.isKeepOnAppending())) {
            return 0;
        } else {
            // The list must be sorted by descending message id for the binary search. A hit means
            // the header is already a row, so the result is -1. A miss gives ~index, the insertion
            // point: ids "9", "7", "3" and header "5" yield -3, which becomes index 2.
            int index = findHeaderIndex(regularAdapter.getMailsAdapter().getItemsByType(MailItem.class), currentHeader);
            return index < 0 ? ~index : -1;
        }
    }

    /**
     * Returns Collections.binarySearch's result over a list sorted descending by id string: the
     * match index, or minus the insertion point minus one.
     */
    @SuppressWarnings("unchecked")
    public static int findHeaderIndex(List list, HeaderInfo headerInfo) {
        return Collections.binarySearch(list, headerInfo, new Comparator<MailMessageId>() {
            @Override
            public int compare(MailMessageId o1, MailMessageId o2) {
                return o2.getMailMessageId().compareTo(o1.getMailMessageId());
            }
        });
    }

    private boolean isLastPosition(int position) {
        return position == getCount() - 1;
    }

    private void executePendingTransactionsSafely() {
        // The posted call may run after the manager has been destroyed, so it checks again.
        if (!fragmentManager.isDestroyed()) {
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Queued instead of removed here; instantiateItem may still reclaim it before finishUpdate
        // flushes the queue.
        addToDestroyList((Fragment) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Each phase is guarded and reported separately, so a failure in the superclass still lets
        // queued fragments be removed and the update flag reset.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            AsserterConfigFactory configFactory = Locator.locate(context, AsserterConfigFactory.class);
            LogCollector collector = Locator.from(context).locate(LogCollector.class);
            AsserterFactory.create(configFactory.createByName("EndlessViewPagerAdapter-super"))
                    .report("Exception in EndlessViewPagerAdapter.super.finishUpdate",
                            e,
                            Descriptions.log(collector)
                    );
        }

        try {
            flushDestroyedFragments();
        } catch (Exception e) {
            LogCollector collector = Locator.from(context).locate(LogCollector.class);
            AsserterFactory.create(Locator.locate(context, AsserterConfigFactory.class).createByName("EndlessViewPagerAdapter-internal"))
                    .report("Exception in EndlessViewPagerAdapter.finishUpdate",
                            e,
                            Descriptions.log(collector)
                    );
        }
    }

    @Override
    public int getCount() {
        // Example: 10 rows with a header at index 3 give 11 pages.
        return currentHeaderIndex == -1 ? regularAdapter.getItemCount() : regularAdapter.getItemCount() + 1;
    }

    public int getHeadersCount() {
        int count = getCount();
        // The pending page is last and carries no header, so it is excluded.
        if (regularAdapter.isKeepOnAppending()) {
            count--;
        }
        return count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Creating any page also lets the loader decide whether to fetch more, using the adapter
        // row the page maps to.
        adapterLoader.loadPage(toWrappedPosition(position), regularAdapter);
        if (regularAdapter.isKeepOnAppending() && isLastPosition(position)) {
            LOG.d("getItem, position = " + position + " PendingMailViewFragment");
            return new PendingMailViewFragment();
        }
        LOG.d("getItem, position = " + position);
        return MailViewFragment.newInstance(getHeaderInfo(position));
    }

    @Override
    public long getItemId(int position) {
        LOG.d("getItemId, position" + position);
        if (regularAdapter.isKeepOnAppending() && isLastPosition(position)) {
            // Fixed id for the pending page. Mail pages use the hash of their message id, so
            // fragment tags follow the message rather than the page.
            return -2L;
        }
        return getHeaderInfo(position).getMailMessageId().hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pending fragments and fragments without a header are dropped with POSITION_NONE. Mail
        // fragments move to their message's current page, or are dropped when it has gone.
        if (object instanceof PendingMailViewFragment) {
            return POSITION_NONE;
        }
        MailViewFragment fragment = (MailViewFragment) object;
        HeaderInfo headerInfo = fragment.getHeaderInfo();
        if (headerInfo == null) {
            return POSITION_NONE;
        }
        int position = findHeaderPosition(headerInfo.getMailMessageId());
        if (position == -1) {
            return POSITION_NONE;
        } else {
            return position;
        }
    }

    @NotNull
    public EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getWrappedAdapter() {
        return regularAdapter;
    }

    public String getCurrentHeaderId() {
        return this.currentHeader == null ? null : this.currentHeader.getMailMessageId();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        removeFromDestroyList(container, position);
        return item;
    }

    public int getCurrentHeaderPosition() {
        return findHeaderPosition(getCurrentHeaderId());
    }

    public HeaderInfo getHeaderInfo(int position) {
        // Rejects the pending page and anything outside the header pages.
        if (position >= getHeadersCount() || position < 0) {
            throw new IllegalArgumentException("Check that 0<=position position < getHeadersCount(), " +
                    "position = " + position +
                    ", isKeepOnAppending = " + regularAdapter.isKeepOnAppending() +
                    ", count = " + getCount() +
                    ", getCurrentHeaderIndex: " + currentHeaderIndex +
                    ", getCurrentHeaderPosition: " + getCurrentHeaderPosition()
            );
        }
        // The inserted header page is answered from currentHeader without touching the adapter.
        if (currentHeaderIndex == position && currentHeader != null) {
            return currentHeader;
        }
        int wrappedPosition = toWrappedPosition(position);
        BaseMailMessagesAdapter mailsAdapter = regularAdapter.getMailsAdapter();
        MailListItem item;
        try {
            // On a bad index the adapter state is reported and the first row is shown instead.
            item = mailsAdapter.getItem(wrappedPosition);
        } catch (IndexOutOfBoundsException e) {
            String adapterState = MailListItemShortDescriptionVisitor.describeAll(mailsAdapter.getMailItems());
            AsserterConfigFactory configFactory = Locator.locate(context, AsserterConfigFactory.class);
            LogCollector collector = Locator.from(context).locate(LogCollector.class);
            AsserterFactory.create(configFactory.createByName("ViewPagerAdapterIndexOutOfBounds"))
                    .report("IndexOutOfBoundsException while getting item view type",
                            e,
                            Descriptions.composite(Arrays.asList(
                                    Descriptions.constant("Absolute position: " + position),
                                    Descriptions.constant("Wrapped position: " + wrappedPosition),
                                    Descriptions.constant("Current header index: " + currentHeaderIndex),
                                    Descriptions.constant("Mails adapter state: " + adapterState),
                                    Descriptions.log(collector)
                                    ))
                        );
            item = mailsAdapter.getItem(0);
        }
        // Rows must be single messages or thread representations; any other item type throws.
        if (item instanceof MailMessage) {
            return HeaderInfoBuilder.createFromMessage((MailMessage) item);
        } else if (item instanceof MailThreadRepresentation) {
            return HeaderInfoBuilder.createFromThreadRepresentation((MailThreadRepresentation) item);
        }
        throw new RuntimeException("Unknown viewpager item");
    }

    public String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Linear scan that builds a header for each page up to the match; returns -1 when the id is
     * absent.
     */
    public int findHeaderPosition(String headerId) {
        for (int i = 0; i < getHeadersCount(); i++) {
            if (getHeaderInfo(i).getMailMessageId().equals(headerId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        LOG.d("notifyDataSetChanged, count = " + getCount());
        if (isUpdating) {
            hasPendingDataChange = true;
        } else {
            super.notifyDataSetChanged();
        }
    }

    public int toWrappedPosition(int position) {
        // Pages at or after the inserted header shift back by one: with the header at 2, page 2 is
        // the header itself and page 3 reads row 2.
        if (currentHeaderIndex != -1 && position >= currentHeaderIndex) {
            return position - 1;
        } else {
            return position;
        }
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Only the first registration attaches to the endless adapter, matching the last
        // unregistration below.
        if (observerCount == 0) {
            regularAdapter.registerAdapterDataObserver(dataObserver);
        }
        observerCount++;
    }

    public void release() {
        regularAdapter.release();
    }

    /**
     * Notifies only when the header's page index moves or the inserted header changes.
     */
    public void setCurrentHeader(HeaderInfo headerInfo) {
        // Read before the swap, so a different header landing on the same index still triggers a
        // refresh.
        String previousHeaderId = getCurrentHeaderId();
        currentHeader = headerInfo;
        int headerIndex = computeHeaderIndex();
        // A null header makes computeHeaderIndex return -1, which skips the id comparison before
        // headerInfo could be dereferenced.
        if (currentHeaderIndex != headerIndex
                || (headerIndex != -1 && !headerInfo.getMailMessageId().equals(previousHeaderId))) {
            currentHeaderIndex = headerIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        LOG.d("setPrimaryItem");

        int wrappedPosition = toWrappedPosition(position);
        // Reaching the last page re-arms the loader through the listener set on the endless
        // adapter, so loadPage asks again even when the item count has not changed.
        if (isLastPosition(position)) {
            EndlessAdapter.KeepOnAppendingListener listener = regularAdapter.getKeepOnAppendingListener();
            if (listener != null) {
                listener.onKeepOnAppendingChanged(true);
            }
        }

        adapterLoader.loadPage(wrappedPosition, regularAdapter);

        // Only a resumed mail fragment is asked to recompute its content height.
        if (object instanceof MailViewFragment) {
            MailViewFragment fragment = ((MailViewFragment) object);
            if (fragment.isResumed()) {
                fragment.onContentHeightUpdate();
            }
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Opens the deferral window that flushDestroyedFragments closes.
        isUpdating = true;
        super.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        observerCount--;
        if (observerCount == 0) {
            regularAdapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void destroyItem(View container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        addToDestroyList((Fragment) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(View container, int position) {
        Object item = super.instantiateItem(container, position);
        removeFromDestroyList(container, position);
        return item;
    }

    @Override
    public void startUpdate(@NonNull View container) {
        isUpdating = true;
        super.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
        // Unlike the ViewGroup overload, this one neither re-arms the loader nor requests a page.
        super.setPrimaryItem(container, position, object);
        LOG.d("setPrimaryItem");
    }

    @Override
    public void finishUpdate(@NonNull View container) {
        // Unlike the ViewGroup overload, neither step is guarded, so an exception from super skips
        // the flush.
        super.finishUpdate(container);
        flushDestroyedFragments();
    }
}
