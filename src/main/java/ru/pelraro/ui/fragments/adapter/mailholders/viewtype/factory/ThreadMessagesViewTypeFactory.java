/*
 * Builds the four row variants used to list the individual messages of one mail thread: plain,
 * avatar without snippet, avatar with snippet, and snippet without avatar. Each variant is an
 * anonymous subclass of a base view type and gets the same listeners and state provider. Each
 * variant inflates its own thread layout, leaves the subject unbound, reads the sender from the
 * message's parsed From address, and appends the thread id to the attributes string. After the
 * base binding runs, shared private helpers add the order status, the folder label and, in two
 * variants, the snippet. Plates come from one delegate, and order status from one binder, both
 * created in the constructor and shared by every variant.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.ParsedAddressExtKt;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.utils.Locator;

/**
 * Each create method returns a new anonymous instance, so every call yields a separate view type
 * that still shares this factory's fields and helpers.
 */
public class ThreadMessagesViewTypeFactory implements ViewTypeFactory {
    private final Context context;
    /**
     * Obtained from the context in the constructor and used only by bindFolderLabel, for the
     * folder lookup and the current folder id.
     */
    private final CommonDataManager dataManager;
    /**
     * Only passed along to the folder lookup in bindFolderLabel.
     */
    private final AccessCallBackHolder accessCallBackHolder;
    private final MailListStateProvider stateProvider;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ItemClickListener itemClickListener;
    private final ItemClickListener secondItemClickListener;
    /**
     * Shared by all four variants for binding the order status and, in the two snippet variants,
     * for deciding whether the plate is shown.
     */
    private final OrderBinder orderBinder;
    /**
     * Assigned only in the constructor and then read by every variant's plate methods, so all rows
     * of one factory use the delegate built for the same thread.
     */
    private MailsListPlatesDelegate platesDelegate;

    /**
     * The smart reply delegate, thread model, fast reply resolver and presenter factory are not
     * stored; they are only used to build the plates delegate.
     */
    public ThreadMessagesViewTypeFactory(Context context, MailListStateProvider stateProvider, AccessCallBackHolder accessCallBackHolder, View.OnClickListener clickListener,
                                         View.OnLongClickListener longClickListener, ItemClickListener itemClickListener,
                                         ItemClickListener secondItemClickListener, SmartReplyActionDelegate smartReplyActionDelegate, ThreadModel threadModel, FastReplyResolver fastReplyResolver, PresenterFactory presenterFactory) {
        this.context = context;
        this.stateProvider = stateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.secondItemClickListener = secondItemClickListener;
        this.accessCallBackHolder = accessCallBackHolder;
        this.dataManager = CommonDataManager.from(context);
        // The configuration is read once here and its boolean is passed by value, so the binder
        // keeps the order-status setting seen when the factory was built.
        ConfigurationRepository configurationRepository = Locator.locate(context, ConfigurationRepository.class);
        orderBinder = new OrderBinder(context, configurationRepository.getConfiguration().isOrderStatusConfigEnabled());
        // Built for the given thread, which is why the thread model is needed only at
        // construction.
        platesDelegate = MailsListPlatesDelegateImpl.createForThread(context, threadModel, smartReplyActionDelegate, fastReplyResolver, presenterFactory);
    }

    @Override
    public ItemViewType createSimpleViewType() {
        // Plain variant with no avatar and no snippet layout, so it fills the snippet view itself
        // in bindItem.
        return new SimpleViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondItemClickListener) {

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage mailMessage, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                // The plate is placed in the row's own plate container, and the transaction icon
                // delegate is built from this row's transaction info and holder.
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailMessage, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void bindItem(View view, MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                // The base binding runs first, so the thread-specific bindings below come after it
                // and replace anything the base wrote to the same views.
                super.bindItem(view, holder, item, position);
                bindOrderStatus(holder, item);
                // This variant and the avatar-without-snippet variant set the snippet text here;
                // the two snippet variants do not call this helper.
                bindSnippet(holder, item);
                bindFolderLabel(holder, item);
            }

            @Override
            public void bindAccessDenied(View convertView, MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                // The base denial binding runs first; then the snippet text is replaced with the
                // protected-folder message and the folder label is hidden, so a row that showed
                // another message before does not keep its old label.
                super.bindAccessDenied(convertView, holder, item, position);
                showProtectedText(holder);
                hideFolderLabel(holder);
            }


            @Override
            protected String getAddress(MailMessage item) {
                // Gives the concise sender address or, if there is none, a placeholder resolved
                // through the context.
                return ParsedAddressExtKt.getAddressConciseOrPlaceholder(item.getParsedFrom(), getContext());
            }

            @Override
            protected List<String> getDisplayedEmails(MailMessage item) {
                // Returns every email of the parsed From address, not only the first one.
                return item.getParsedFrom().getEmails();
            }

            @Override
            public View createView(LayoutInflater inflater) {
                // Inflated with a null parent, so the root's layout parameters from the XML are
                // not applied against any parent here.
                return inflater.inflate(R.layout.thread_mail_list_item, null);
            }

            // The empty body stops the base subject binding from running for these rows.
            @Override
            public void bindSubject(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item) {
                //gone
            }

            @Override
            protected StringBuilder buildAttributes(MailMessage item) {
                // Appends to whatever the base builds. For a message with thread id 42, the suffix
                // ",threadId=42" is added to the end.
                return super.buildAttributes(item).append(buildThreadSuffix(item));
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        // The same views class serves all four variants, so each thread layout must provide the
        // plate container, snippet, folder and order status views that the helpers use.
        return new ThreadMailItemViewHolderViews(parent);
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        // Same as the plain variant, but it also supplies a display name and a single email,
        // presumably for the avatar.
        return new AvatarNotSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondItemClickListener) {

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage mailMessage, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailMessage, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void bindItem(View view, AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                super.bindItem(view, holder, item, position);
                bindOrderStatus(holder, item);
                bindSnippet(holder, item);
                bindFolderLabel(holder, item);
            }

            @Override
            public void bindAccessDenied(View convertView, AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                super.bindAccessDenied(convertView, holder, item, position);
                showProtectedText(holder);
                hideFolderLabel(holder);
            }

            @Override
            protected String getDisplayedName(MailMessage item) {
                // The name is taken from the parsed From address, like the address and the emails
                // below.
                return item.getParsedFrom().getName();
            }

            @Override
            protected String getAddress(MailMessage item) {
                return ParsedAddressExtKt.getAddressConciseOrPlaceholder(item.getParsedFrom(), getContext());
            }

            @Override
            protected String getDisplayedEmail(MailMessage item) {
                // Gives the single email of the From address; getDisplayedEmails below gives the
                // full list.
                return item.getParsedFrom().getEmail();
            }

            @Override
            protected List<String> getDisplayedEmails(MailMessage item) {
                return item.getParsedFrom().getEmails();
            }

            @Override
            public View createView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_mail_list_item_avatars, null);
            }

            @Override
            public void bindSubject(AvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item) {
                //gone
            }

            @Override
            protected StringBuilder buildAttributes(MailMessage item) {
                return super.buildAttributes(item).append(buildThreadSuffix(item));
            }
        };
    }


    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Snippet-and-avatar variant. Unlike the plain and avatar-only variants, its bindItem does
        // not set the snippet text itself.
        return new AvatarSnippetViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondItemClickListener) {

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage mailMessage, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailMessage, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void bindAccessDenied(View convertView, SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                // Same denial handling as the other variants: the protected-folder text goes into
                // the snippet view and the folder label is hidden.
                super.bindAccessDenied(convertView, holder, item, position);
                showProtectedText(holder);
                hideFolderLabel(holder);
            }

            @Override
            protected String getDisplayedName(MailMessage item) {
                return item.getParsedFrom().getName();
            }

            @Override
            protected String getAddress(MailMessage item) {
                return ParsedAddressExtKt.getAddressConciseOrPlaceholder(item.getParsedFrom(), getContext());
            }

            @Override
            protected String getDisplayedEmail(MailMessage item) {
                return item.getParsedFrom().getEmail();
            }

            @Override
            protected List<String> getDisplayedEmails(MailMessage item) {
                return item.getParsedFrom().getEmails();
            }

            @Override
            public View createView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_mail_list_item_snippets_avatars, null);
            }

            @Override
            public void bindSubject(SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item) {
                //gone
            }

            @Override
            public void bindItem(View view, SnippetAvatarHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                // Only order status and folder label are added after the base binding; the snippet
                // is not touched here.
                super.bindItem(view, holder, item, position);
                bindOrderStatus(holder, item);
                bindFolderLabel(holder, item);
            }

            @Override
            protected StringBuilder buildAttributes(MailMessage item) {
                return super.buildAttributes(item).append(buildThreadSuffix(item));
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem item) {
                // The plate type is chosen by the shared delegate for this item and then mapped to
                // the container status the base type expects.
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateTypeFor(item));
            }

            @Override
            public boolean shouldShowPlate(MailThreadItem item) {
                // The item must be a MailMessage; any other MailThreadItem fails the cast with a
                // ClassCastException. The plate shows only when the order binder says a status
                // should be shown.
                return orderBinder.shouldShowStatus((MailMessage) item);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // Snippet-only variant. It matches the snippet-and-avatar variant, minus the name and
        // single-email getters.
        return new SnippetNotAvatarViewType<ThreadMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondItemClickListener) {

            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlateInfo(SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage mailMessage, MailItemTransactionCategory.TransactionInfo transactionInfo) {
                return platesDelegate.getPlateInfo(holder.views.plateContainer, mailMessage, ViewTypeFactoryUtils.createTransactionIconDelegate(transactionInfo, holder));
            }

            @Override
            public void bindAccessDenied(View convertView, SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                super.bindAccessDenied(convertView, holder, item, position);
                showProtectedText(holder);
                hideFolderLabel(holder);
            }

            @Override
            protected String getAddress(MailMessage item) {
                return ParsedAddressExtKt.getAddressConciseOrPlaceholder(item.getParsedFrom(), getContext());
            }

            @Override
            protected List<String> getDisplayedEmails(MailMessage item) {
                return item.getParsedFrom().getEmails();
            }

            @Override
            public View createView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.thread_mail_list_item_snippets, null);
            }

            @Override
            public void bindSubject(SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item) {
                //gone
            }

            @Override
            public void bindItem(View view, SnippetHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item, int position) {
                super.bindItem(view, holder, item, position);
                // As in the other snippet variant, the snippet is left to the code outside this
                // factory and only order status and folder label are bound here.
                bindOrderStatus(holder, item);
                bindFolderLabel(holder, item);
            }

            @Override
            public MailViewType.ExtraContainerStatus getExtraContainerStatus(MailThreadItem item) {
                // Same mapping as in the snippet-and-avatar variant, so both snippet layouts
                // decide their extra container the same way.
                return ExtraContainerStatusMapper.toExtraContainerStatus(platesDelegate.getPlateTypeFor(item));
            }

            @Override
            public boolean shouldShowPlate(MailThreadItem item) {
                // The same cast rule applies: only MailMessage items are accepted.
                return orderBinder.shouldShowStatus((MailMessage) item);
            }

            @Override
            protected StringBuilder buildAttributes(MailMessage item) {
                return super.buildAttributes(item).append(buildThreadSuffix(item));
            }
        };
    }

    private StringBuilder buildThreadSuffix(MailMessage item) {
        // Produces a comma, the literal key, an equals sign and the thread id. For thread id 7 the
        // result is ",threadId=7".
        return new StringBuilder().append(",").append("threadId").append("=").append(item.getMailThreadId());
    }

    /**
     * Typed on MailHeaderViewHolder, yet every variant passes its own holder type, so
     * AvatarHolder, SnippetHolder and SnippetAvatarHolder compile here as its subtypes.
     */
    private void hideFolderLabel(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
        holder.views.getFolder().setVisibility(View.GONE);
    }

    private void showProtectedText(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder) {
        // The text comes from string resources through the factory's context, so it follows the
        // current locale.
        holder.views.getSnippet().setText(context.getString(R.string.message_in_protected_folder));
    }

    private void bindFolderLabel(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item) {
        // The lookup runs before the checks below, so it happens even when the message sits in the
        // current folder.
        MailBoxFolder folder = dataManager.getFoldersManager().getFolder(accessCallBackHolder, item.getFolderId());

        // The label is hidden when the message is in the folder being viewed, when the folder is
        // not found, or when its name is empty. For example, with current folder 3, a message in
        // folder 3 gets no label, while a message in folder 5 with a named folder shows that name.
        if (item.getFolderId() == dataManager.getCurrentFolderId() || folder == null || TextUtils.isEmpty(folder.getName())) {
            // Visibility is set on both branches, so a reused view never keeps the state of the
            // message it showed before.
            holder.views.getFolder().setVisibility(View.GONE);
        } else {
            holder.views.getFolder().setVisibility(View.VISIBLE);
            // The displayed text uses getName(context), not the plain getName checked above, so it
            // may differ from that raw name.
            holder.views.getFolder().setText(folder.getName(context));
        }
    }

    private void bindOrderStatus(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item) {
        // The binder gets the row's order status view and decides what to show from the message
        // and from the flag read at construction.
        orderBinder.bindStatus(holder.views.getOrderStatus(), item);
    }

    private void bindSnippet(MailHeaderViewHolder<ThreadMailItemViewHolderViews, MailMessage> holder, MailMessage item) {
        // The snippet text is set as the message provides it, and it replaces whatever text the
        // view held before.
        holder.views.getSnippet().setText(item.getSnippet());
    }

    /**
     * Declares no members; the two interfaces below are the same.
     */
    public interface AccessUtilSource {
    }

    public interface ThreadModelSource {
    }

    public interface SmartReplyActionDelegateSource {
    }
}
