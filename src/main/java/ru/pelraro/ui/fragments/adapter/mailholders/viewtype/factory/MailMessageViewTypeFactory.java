/*
 * Builds the four mail-list row view types for ordinary messages. Each is an anonymous subclass
 * that routes plate handling to one MailsListPlatesDelegate created in the constructor. Every type
 * gets its plate info from that delegate, using the holder's plate container and a transaction
 * icon delegate, and resets the same container when the row is recycled. Only the two snippet
 * variants also take the extra container status from the delegate's plate type for the item; the
 * simple and avatar-without-snippet rows keep whatever status their base class computes.
 * createViewHolder supplies plain MailItemViewHolderViews.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

public class MailMessageViewTypeFactory implements ViewTypeFactory {

    private final Context context;
    private final MailListStateProvider stateProvider;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ItemClickListener itemClickListener;
    private final ItemClickListener secondaryItemClickListener;
    /**
     * One delegate instance is shared by every view type this factory creates, so any plate state
     * it keeps is common to all rows of all four variants.
     */
    private final MailsListPlatesDelegate platesDelegate;

    public MailMessageViewTypeFactory(Context context, MailListStateProvider stateProvider, View.OnClickListener clickListener,
                                      View.OnLongClickListener longClickListener, ItemClickListener itemClickListener,
                                      ItemClickListener secondaryItemClickListener, PresenterFactory presenterFactory,
                                      PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                      GoToActionInMailsListHandler goToActionInMailsListHandler,
                                      GoToActionAnalyticTracker goToActionAnalyticTracker) {
        this.context = context;
        this.stateProvider = stateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.secondaryItemClickListener = secondaryItemClickListener;
        // Built once per factory from the presenter factories and the go-to-action handler and
        // tracker; none of those are kept as fields, because they are needed only here.
        platesDelegate = MailsListPlatesDelegateImpl.create(context, presenterFactory, paymentPlatesPresenterFactory, goToActionInMailsListHandler, goToActionAnalyticTracker);
    }

    @Override
    public ItemViewType createSimpleViewType() {
        // Row with neither avatar nor snippet; only plate creation and recycling differ from the
        // base type.
        return new SimpleViewType(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder holder, MailThreadItem mailThreadItem, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                // The transaction icon delegate is built on each call from the item's transaction
                // info and this holder, so it is tied to the row being bound.
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailThreadItem, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                // Clearing the plate container on recycle keeps a reused row from showing the
                // plate of the item it held before.
                platesDelegate.resetPlates(holder.views.plateContainer);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        return new MailItemViewHolderViews(parent);
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        // Same plate wiring as the simple type; the extra container status is left to
        // AvatarNotSnippetViewType.
        return new AvatarNotSnippetViewType(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder holder, MailThreadItem mailThreadItem, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailThreadItem, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                platesDelegate.resetPlates(holder.views.plateContainer);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Row with avatar and snippet; besides the shared plate wiring, it ties the extra
        // container status to the plate type.
        return new AvatarSnippetViewType(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder holder, MailThreadItem mailThreadItem, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailThreadItem, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                platesDelegate.resetPlates(holder.views.plateContainer);
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem viewObject) {
                // The delegate picks the plate type for the item and ExtraContainerStatusMapper
                // turns it into an ExtraContainerStatus, so the status and the shown plate come
                // from one source.
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateTypeFor(viewObject));
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // Snippet row without avatar, wired the same way as the avatar-and-snippet type.
        return new SnippetNotAvatarViewType(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder holder, MailThreadItem mailThreadItem, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailThreadItem, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void onViewRecycled(MailHeaderViewHolder holder) {
                platesDelegate.resetPlates(holder.views.plateContainer);
            }

            // SnippetNotAvatarViewType.bindItem passes this status to its SnippetBinder, so the
            // snippet line follows the plate type the delegate chose.
            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem viewObject) {
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateTypeFor(viewObject));
            }
        };
    }
}
