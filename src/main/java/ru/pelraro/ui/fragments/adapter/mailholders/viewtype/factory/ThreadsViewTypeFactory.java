/*
 * Supplies the row views and four item view types for a thread mail list; each view type is an
 * anonymous subclass of a base view type that inflates its own thread layout. All four share one
 * plates delegate built in the constructor. They ask it for plate info when binding and reset the
 * row's plates container when the row is recycled. Each also appends a thread id to the base
 * attribute string and, after the base binding, shows or hides a message counter. Only the two
 * snippet variants also derive an extra container status from the delegate's plate type for the
 * item.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

public class ThreadsViewTypeFactory implements ViewTypeFactory {

    private final Context context;
    private final MailListStateProvider stateProvider;
    /**
     * These four listeners, like the context and state provider, are handed unchanged to the base
     * constructor of every view type this factory returns.
     */
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ItemClickListener itemClickListener;
    private final ItemClickListener secondaryItemClickListener;
    /**
     * Created once per factory and shared by every view type returned below, so all rows get and
     * reset plates through this same instance.
     */
    private final MailsListPlatesDelegate platesDelegate;

    public ThreadsViewTypeFactory(final Context context,
                                  MailListStateProvider stateProvider,
                                  View.OnClickListener clickListener,
                                  View.OnLongClickListener longClickListener,
                                  ItemClickListener itemClickListener,
                                  ItemClickListener secondaryItemClickListener,
                                  PresenterFactory presenterFactory,
                                  PaymentPlatesPresenterFactory paymentPresenterFactory,
                                  GoToActionInMailsListHandler goToActionInMailsListHandler,
                                  GoToActionAnalyticTracker analyticTracker) {
        this.context = context;
        this.stateProvider = stateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.secondaryItemClickListener = secondaryItemClickListener;
        // The presenter factories, the go-to-action handler and the analytics tracker are used
        // only to build the plates delegate; the factory keeps none of them as fields.
        platesDelegate = MailsListPlatesDelegateImpl.create(context, presenterFactory, paymentPresenterFactory, goToActionInMailsListHandler, analyticTracker);
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // Returns the thread-specific views; the view types below cast holder.views to this class
        // to reach platesContainer and messagesCounter.
        return new ThreadViewHolderViews(parent);
    }

    @Override
    public ItemViewType createSimpleViewType() {
        // Thread rows without snippet or avatar; the type arguments bind the base class to thread
        // views and thread data.
        return new SimpleViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            public View createView(LayoutInflater inflater) {
                // Inflating with a null root means the inflater does not apply layout params from
                // a parent to the layout's root view.
                return inflater.inflate(R.layout.thread_list_item, null);
            }

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder holder, MailThreadRepresentation datum, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                // Plate info is looked up for this row's plates container and thread, with a
                // transaction icon delegate built from the transaction info and the holder; the
                // cast throws ClassCastException if holder.views is not a ThreadViewHolderViews.
                return platesDelegate.getPlateInfo(((ThreadViewHolderViews) holder.views).platesContainer, datum, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                // Passes the recycled row's plates container to the shared delegate so its plates
                // are reset before the row is bound again.
                platesDelegate.resetPlates(((ThreadViewHolderViews) holder.views).platesContainer);
            }

            @Override
            protected StringBuilder buildAttributes(MailThreadRepresentation datum) {
                // The thread id suffix is appended to whatever the base class built; for a thread
                // with id 42 the result ends in ",threadId=42".
                return super.buildAttributes(datum).append(buildThreadIdSuffix(datum));
            }

            @Override
            public void bindItem(View contentContainer, MailHeaderViewHolder holder, MailThreadRepresentation datum, int position) {
                super.bindItem(contentContainer, holder, datum, position);
                // The counter is bound after the base binding, so its visibility, width and text
                // are the last values set on it for this row.
                bindMessagesCounter(holder, datum);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        return new SnippetNotAvatarViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            public View createView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_list_item_snippets, null);
            }

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(SnippetHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation datum, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(((ThreadViewHolderViews) holder.views).platesContainer, datum, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void onViewRecycled(SnippetHolder holder) {
                platesDelegate.resetPlates(((ThreadViewHolderViews)holder.views).platesContainer);
            }

            @Override
            protected StringBuilder buildAttributes(MailThreadRepresentation datum) {
                return super.buildAttributes(datum).append(buildThreadIdSuffix(datum));
            }

            @Override
            public void bindItem(View contentContainer, SnippetHolder holder, MailThreadRepresentation datum, int position) {
                super.bindItem(contentContainer, holder, datum, position);
                bindMessagesCounter(holder, datum);
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem datum) {
                // Maps the delegate's plate type for this item to an extra container status; the
                // simple and avatar-only variants keep the base class behaviour here.
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateTypeFor(datum));
            }
        };
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new AvatarNotSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            public View createView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_list_item_avatars, null);
            }

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(AvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation datum, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(((ThreadViewHolderViews) holder.views).platesContainer, datum, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void onViewRecycled(AvatarHolder holder) {
                // Base recycling runs first, then the plates container is reset through the shared
                // delegate.
                super.onViewRecycled(holder);
                platesDelegate.resetPlates(((ThreadViewHolderViews)holder.views).platesContainer);
            }

            @Override
            protected StringBuilder buildAttributes(MailThreadRepresentation datum) {
                return super.buildAttributes(datum).append(buildThreadIdSuffix(datum));
            }

            @Override
            public void bindItem(View contentContainer, AvatarHolder holder, MailThreadRepresentation datum, int position) {
                super.bindItem(contentContainer, holder, datum, position);
                bindMessagesCounter(holder, datum);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        return new AvatarSnippetViewType<ThreadViewHolderViews, MailThreadRepresentation>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {

            @Override
            public View createView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_list_item_snippets_avatars, null);
            }

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(SnippetAvatarHolder<ThreadViewHolderViews, MailThreadRepresentation> holder, MailThreadRepresentation datum, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(((ThreadViewHolderViews) holder.views).platesContainer, datum, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem datum) {
                // Same mapping as in the snippet-only variant, from the delegate's plate type to
                // an extra container status.
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateTypeFor(datum));
            }

            @Override
            protected StringBuilder buildAttributes(MailThreadRepresentation datum) {
                return super.buildAttributes(datum).append(buildThreadIdSuffix(datum));
            }

            @Override
            public void onViewRecycled(SnippetAvatarHolder holder) {
                super.onViewRecycled(holder);
                platesDelegate.resetPlates(((ThreadViewHolderViews) holder.views).platesContainer);
            }

            @Override
            public void bindItem(View contentContainer, SnippetAvatarHolder holder, MailThreadRepresentation datum, int position) {
                super.bindItem(contentContainer, holder, datum, position);
                bindMessagesCounter(holder, datum);
            }
        };
    }

    /**
     * Produces ",threadId=" followed by the thread id, with the leading comma separating it from
     * the attributes before it; an id of 7 gives ",threadId=7".
     */
    private StringBuilder buildThreadIdSuffix(MailThreadRepresentation datum) {
        return new StringBuilder().append(",").append("threadId=").append(datum.getMailThreadId());
    }

    /**
     * Shows the thread's message count on the counter view only when it is above one, and
     * otherwise hides the counter while keeping a reserved width.
     */
    private void bindMessagesCounter(MailHeaderViewHolder holder, MailThreadRepresentation item) {
        // For folders that FolderGrantsManager reports as known, the representation's own count is
        // used; for any other folder the count comes from the underlying thread's actual message
        // count.
        int messagesCount = FolderGrantsManager.INSTANCE.isKnownFolder(item.getFolderId())
                ? item.getMessagesCount()
                : item.getMailThread().getActualMessagesCount();
        // The visible branch resets the min width to 0 because the hidden branch sets a reserved
        // min width on the same view; counts of 1 or 0 take the hidden branch, a count of 2 shows
        // "2".
        if (messagesCount > 1) {
            ((ThreadViewHolderViews) holder.views).messagesCounter.setMinWidth(0);
            ((ThreadViewHolderViews) holder.views).messagesCounter.setVisibility(View.VISIBLE);
            // Counts above 999 are capped in the text: 999 shows "999", 1000 shows "999+".
            String mails = messagesCount <= 999 ? String.valueOf(messagesCount) : "999+";
            ((ThreadViewHolderViews) holder.views).messagesCounter.setText(mails);
        } else {
            // hidden counter still reserves its minimal width
            ((ThreadViewHolderViews) holder.views).messagesCounter.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.thread_counter_invisible_min_width));
            ((ThreadViewHolderViews) holder.views).messagesCounter.setVisibility(View.INVISIBLE);
        }
    }
}
