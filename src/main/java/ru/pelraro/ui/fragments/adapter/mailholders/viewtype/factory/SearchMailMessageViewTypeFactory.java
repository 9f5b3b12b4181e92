/*
 * Builds the four mail-list row view types for search results over MailMessage items. It reuses
 * the standard view types and changes only the sender text, avatar loading and an added
 * folder-name label. Each bindItem override runs the base binding first and then sets the folder
 * label. Each bindSender override goes to setSenderText, which may swap the sender for the bare
 * address in a warning color when a message is flagged as possible phishing. The two avatar types
 * load the sender avatar through the image loader, keyed by address. createViewHolder supplies
 * SearchMailItemViewHolderViews, and the folder label code casts to that type to reach folderName.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.SearchMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;

public class SearchMailMessageViewTypeFactory implements ViewTypeFactory {

    private final Context context;
    private final MailListStateProvider stateProvider;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ItemClickListener itemClickListener;
    private final ItemClickListener secondaryItemClickListener;
    /**
     * Fetched once in the constructor; its phishing config is then queried on every sender bind.
     */
    private final Configuration configuration;
    /**
     * Passed to the folder lookup when each message's folder is resolved.
     */
    private final AccessCallBackHolder accessCallBackHolder;
    private final CommonDataManager commonDataManager;

    public SearchMailMessageViewTypeFactory(Context context, MailListStateProvider stateProvider, AccessCallBackHolder accessCallBackHolder,
                                            View.OnClickListener clickListener, View.OnLongClickListener longClickListener, ItemClickListener itemClickListener,
                                            ItemClickListener secondaryItemClickListener) {
        this.context = context;
        this.configuration = ConfigurationRepository.from(context).getConfiguration();
        this.stateProvider = stateProvider;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemClickListener = itemClickListener;
        this.secondaryItemClickListener = secondaryItemClickListener;
        this.accessCallBackHolder = accessCallBackHolder;
        this.commonDataManager = CommonDataManager.from(context);
    }

    @Override
    public ItemViewType createSimpleViewType() {
        // Simple rows have no avatar, so only the sender text and the folder label are changed.
        return new SimpleViewType<SearchMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            public void bindSender(MailHeaderViewHolder holder, MailMessage item) {
                setSenderText(holder, item);
            }

            @Override
            public void bindItem(View view, MailHeaderViewHolder holder, MailMessage viewObject, int position) {
                super.bindItem(view, holder, viewObject, position);
                // Called after the base binding on every bind, so a recycled row always has its
                // folder label set or hidden for the current message.
                setFolderName(holder, viewObject);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolder(ViewGroup parent) {
        return new SearchMailItemViewHolderViews(parent);
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new AvatarNotSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            public void bindSender(AvatarHolder holder, MailMessage item) {
                setSenderText(holder, item);
            }

            @Override
            public void loadAvatar(AvatarHolder holder, MailMessage item) {
                // This override replaces the base avatar loading with this factory's loader call,
                // keyed by the sender address.
                loadAvatarImage(getImageLoader(), holder, item);
            }

            @Override
            public void bindItem(View view, AvatarHolder holder, MailMessage viewObject, int position) {
                super.bindItem(view, holder, viewObject, position);
                setFolderName(holder, viewObject);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        return new AvatarSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            public void bindSender(SnippetAvatarHolder holder, MailMessage item) {
                setSenderText(holder, item);
            }

            @Override
            public void loadAvatar(SnippetAvatarHolder holder, MailMessage item) {
                loadAvatarImage(getImageLoader(), holder, item);
            }

            @Override
            public void bindItem(View view, SnippetAvatarHolder holder, MailMessage viewObject, int position) {
                super.bindItem(view, holder, viewObject, position);
                setFolderName(holder, viewObject);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // No avatar is loaded for this type, so only the sender and the folder label are
        // overridden.
        return new SnippetNotAvatarViewType<SearchMailItemViewHolderViews, MailMessage>(context, stateProvider, clickListener, longClickListener, itemClickListener, secondaryItemClickListener) {
            @Override
            public void bindSender(SnippetHolder holder, MailMessage item) {
                setSenderText(holder, item);
            }

            @Override
            public void bindItem(View view, SnippetHolder holder, MailMessage viewObject, int position) {
                super.bindItem(view, holder, viewObject, position);
                setFolderName(holder, viewObject);
            }
        };
    }

    /**
     * Shows the formatted sender, or, for a suspected phishing message, the bare sender address in
     * the negative text color. The warning applies only when the message is flagged, highlighting
     * is enabled in the phishing config and the phishing plate for this message id has not been
     * closed. For example, a flagged message whose plate was closed shows its formatted sender in
     * the normal color.
     */
    private void setSenderText(MailHeaderViewHolder holder, MailMessage mailMessage) {
        String senderAddress = formatSender(mailMessage);
        TextView senderTextView = holder.views.sender;
        boolean highlightEmailEnabled = configuration.getPhishingConfig().isHighlightEmailEnabled();
        boolean isPlateClosed = PhishingProvider.isPlateWasClosed(context, mailMessage.getMailMessageId());
        // The color is set on every bind, not only in the warning case, so a reused row that was
        // flagged earlier returns to the normal text color.
        int textColor = context.getResources().getColor(R.color.text, context.getTheme());
        if (mailMessage.isMaybePhishing() && highlightEmailEnabled && !isPlateClosed) {
            textColor = MaterialColors.getColor(senderTextView, R.attr.vkuiColorTextNegative);
            senderAddress = mailMessage.getParsedFrom().getEmail();
        }
        senderTextView.setText(senderAddress);
        senderTextView.setTextColor(textColor);
    }

    private void loadAvatarImage(ImageLoaderRepository repository, AvatarHolder holder, MailMessage mailMessage) {
        // The avatar loader is chosen by sender address and the sender name is passed along; the
        // callback writes the bitmap into the holder's avatar view.
        repository.getAvatarLoader(mailMessage.getParsedFrom().getEmail()).loadBitmapFromUrl(new BaseBitmapDownloadedCallback(holder.avatar),
                mailMessage.getParsedFrom().getName(), null, false, getImageContext(holder.itemView), null);
    }

    private void setFolderName(MailHeaderViewHolder holder, MailMessage viewObject) {
        MailBoxFolder folder = commonDataManager.getFoldersManager().getFolder(accessCallBackHolder, viewObject.getFolderId());
        // Shown only when a folder is found and its name is non-empty, and hidden otherwise so a
        // reused row never keeps the previous message's folder; the shown text comes from
        // getName(context), not from the raw name checked here.
        if (folder != null && !TextUtils.isEmpty(folder.getName())) {
            ((SearchMailItemViewHolderViews) holder.views).folderName.setVisibility(View.VISIBLE);
            ((SearchMailItemViewHolderViews) holder.views).folderName.setText(folder.getName(context));
        } else {
            ((SearchMailItemViewHolderViews) holder.views).folderName.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the sender text in this order: the author if non-empty, else the parsed name with the
     * address in angle brackets, else the address alone; for example, an empty author with name N
     * and address E gives "N <E>".
     */
    private String formatSender(MailMessage message) {
        if (!TextUtils.isEmpty(message.getAuthor())) {
            return message.getAuthor();
        } else if (!TextUtils.isEmpty(message.getParsedFrom().getName())) {
            return message.getParsedFrom().getName() + " <" + message.getParsedFrom().getEmail() + ">";
        } else {
            return message.getParsedFrom().getEmail();
        }
    }

    private ContextWrapper getImageContext(View imageView) {
        // Ties image loading to the activity when this factory's context is a FragmentActivity,
        // and otherwise to the row's item view.
        if (context instanceof FragmentActivity) {
            return ContextWrapper.wrap((FragmentActivity) context);
        } else {
            return ContextWrapper.wrap(imageView);
        }
    }
}
