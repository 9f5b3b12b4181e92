/*
 * Binds one mail or thread item into a list row's view holder: sender, subject, date, status
 * icons, trusted-sender highlight and selection state. The values come from the item, the shared
 * MailListStateProvider and the app Configuration. The constructor reads the configuration once,
 * loads the slide animations and resolves colors, so later binds only read stored fields. bindItem
 * runs the per-field bind methods in a fixed order, while bindAccessDenied hides most fields and
 * keeps date and selection working. Subclasses supply plates through createPlateInfo, and each
 * non-null result is kept by message id for getPlateInfo.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategoryExtKt;
import ru.pelraro.logic.content.MailPriorityExtKtKt;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.ParsedAddressExtKt;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.test_recognition.TestRecognition;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.MailViewTypeAccessibilityDelegate;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.util.ContextExtensionsKt;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.StringEscapeUtils;

/**
 * Base for mail row view types: T is the row's views bundle, V the item being shown, and H the
 * holder that pairs them. Its constructor does resource and configuration lookups, so building one
 * costs more than a plain object.
 */
public abstract class MailViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>, H extends MailHeaderViewHolder<T, V>>
        extends ItemViewType<H, T, V> {

    private static final Log logger = Log.getLog("MailViewFragment");
    private final Context context;
    /**
     * Primary text color, resolved once here; bindSender uses it to restore the normal sender
     * color after a phishing highlight.
     */
    private final int textColor;
    private final ImageLoaderRepository imageLoader;
    private final MailListStateProvider stateProvider;
    private final View.OnLongClickListener longClickListener;
    private final View.OnClickListener clickListener;
    private final MailViewTypeAccessibilityDelegate accessibilityDelegate;
    private final boolean accessibilityEnabled;
    private final Configuration.TrustedMailConfig trustedMailConfig;
    private final Configuration configuration;

    private final boolean dividersEnabled;

    private Animation showAnimation;
    private Animation hideAnimation;
    private String metaSuperKey;
    private String metaMessageKey;

    /**
     * Stays 0 unless the highlight condition in the constructor holds; bindHighlight is the only
     * reader.
     */
    private int highlightColor;

    private Configuration.TrustedMailConfig.BimiFlagsConfig bimiFlagsConfig;
    private Configuration.TrustedMailConfig.OfficialFlagsConfig officialFlagsConfig;

    /**
     * Plate info by mail message id. bindItem only adds or replaces entries, so a rebind of the
     * same message overwrites its earlier plate.
     */
    private final Map<String, MailsListPlatesDelegate.PlateInfo> plateInfos = new HashMap<>();

    public MailViewType(Context context,
                        MailListStateProvider stateProvider,
                        View.OnClickListener clickListener,
                        View.OnLongClickListener longClickListener) {
        this.context = context;
        // Every configuration-derived field below is captured once, so this instance does not
        // follow configuration changes made after it is built.
        configuration = ConfigurationRepository.from(context).getConfiguration();
        this.stateProvider = stateProvider;
        imageLoader = Locator.from(getContext()).locate(ImageLoaderRepository.class);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_in_anim);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_out_anim);
        metaSuperKey = getContext().getResources().getString(R.string.test_meta_data_json_key_super);
        metaMessageKey = getContext().getResources().getString(R.string.test_meta_data_json_key_message);
        dividersEnabled = configuration.isDividersInMailsListEnabled();
        trustedMailConfig = configuration.getTrustedMailConfig();
        bimiFlagsConfig = trustedMailConfig.getBimiConfig();
        officialFlagsConfig = trustedMailConfig.getOfficialConfig();
        // A highlight color is resolved only when trusted mail is on, at least one of the BIMI or
        // official list flags is on, and some highlight is enabled.
        if (trustedMailConfig.isEnabled() && (bimiFlagsConfig.isEnabledOnList() || officialFlagsConfig.isEnabledOnList())
                && trustedMailConfig.isAnyHighlightsEnabled()) {
            TypedValue typedValue = new TypedValue();
            int accent = ContextExtensionsKt.resolveAttributeData(context, R.attr.mailappColorIconMailToMyself, typedValue, true);
            // adds 0x1A000000 to the resolved color to get the highlight background
            highlightColor = accent + 0x1A000000;
        }
        accessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled(context);
        accessibilityDelegate = new MailViewTypeAccessibilityDelegate(context);
        // A separate TypedValue is used because the one inside the if block is out of scope here.
        TypedValue typedValue = new TypedValue();
        textColor = ContextExtensionsKt.resolveAttributeData(context, R.attr.vkuiColorTextPrimary, typedValue, true);
    }

    protected MailListStateProvider getStateProvider() {
        return stateProvider;
    }

    protected ImageLoaderRepository getImageLoader() {
        return imageLoader;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Builds a comma-separated key=value summary in a fixed key order. Booleans are written as 1
     * or 0, date is epoch milliseconds, email is joinEmails output and category is the transaction
     * category's toString. A flagged, unread item starts
     * "important=<priority>,flag=1,relevant=0,...". current comes from the state provider, not
     * from the item.
     */
    protected StringBuilder buildAttributes(V threadItem) {
        StringBuilder attributes = new StringBuilder();
        attributes
                .append("important=").append(threadItem.getPriority())
                .append(",")
                .append("flag=").append(threadItem.isFlagged() ? 1 : 0)
                .append(",")
                .append("relevant=").append(threadItem.isRelevant() ? 1 : 0)
                .append(",")
                .append("attach=").append(threadItem.hasAttach() ? 1 : 0)
                .append(",")
                .append("unread=").append(threadItem.isUnread() ? 1 : 0)
                .append(",")
                .append("forward=").append(threadItem.isForwarded() ? 1 : 0)
                .append(",")
                .append("reply=").append(threadItem.isReplied() ? 1 : 0)
                .append(",")
                .append("current=").append(stateProvider.isCurrent(threadItem) ? 1 : 0)
                .append(",")
                .append("date=").append(threadItem.getDate().getTime())
                .append(",")
                .append("sendDate=").append(threadItem.getSendDate())
                .append(",")
                .append("id=").append(threadItem.getMailMessageId())
                .append(",")
                .append("folder=").append(threadItem.getFolderId())
                .append(",")
                .append("email=").append(joinEmails(threadItem))
                .append(",")
                .append("bimi_msg=").append(threadItem.isBimiMessage() ? 1 : 0)
                .append(",")
                .append("bimi_important_msg=").append(threadItem.isBimiImportantMessage() ? 1 : 0)
                .append(",")
                .append("official=").append(threadItem.isOfficial() ? 1 : 0)
                .append(",")
                .append("official_newsletter=").append(threadItem.isOfficialNewsletter() ? 1 : 0)
                .append(",")
                .append("pinned=").append(threadItem.isPinned() ? 1 : 0)
                .append(",")
                .append("category=").append(threadItem.getTransactionCategory().toString());
        // The builder is returned rather than a String so callers can append more before
        // converting.
        return attributes;
    }

    /**
     * Outgoing folders show the recipient and all others the sender, both in the concise form with
     * a placeholder when empty.
     */
    protected String getAddress(V threadItem) {
        return isOutgoingFolder(threadItem) ?
                ParsedAddressExtKt.getAddressConciseOrPlaceholder(threadItem.getParsedTo(), getContext()) :
                ParsedAddressExtKt.getAddressConciseOrPlaceholder(threadItem.getParsedFrom(), getContext());
    }

    /**
     * Same outgoing rule as getAddress, but returns the raw email of the chosen party.
     */
    protected String getDisplayedEmail(V mailItem) {
        return isOutgoingFolder(mailItem) ? mailItem.getParsedTo().getEmail() : mailItem.getParsedFrom().getEmail();
    }

    protected List<String> getDisplayedEmails(V mailItem) {
        return isOutgoingFolder(mailItem) ? mailItem.getParsedTo().getEmails() : mailItem.getParsedFrom().getEmails();
    }

    protected String getDisplayedName(V mailItem) {
        return isOutgoingFolder(mailItem) ? mailItem.getParsedTo().getName() : mailItem.getParsedFrom().getName();
    }

    /**
     * Both animations are shared instances loaded once in the constructor.
     */
    private Animation pickAnimation(boolean visible) {
        return visible ?
                showAnimation : hideAnimation;
    }

    /**
     * Outbox items show their send date, or an empty string when the send date is 0 or negative.
     * Items in any other folder show getDate(). Both go through the date cache.
     */
    private String formatDate(Context context, MailThreadItem mailItem) {
        return ContextualMailBoxFolder.isOutbox(mailItem.getFolderId()) ?
                mailItem.getSendDate() > 0 ? getDateCache().getDateString(context, new Date(mailItem.getSendDate())) : "" :
                getDateCache().getDateString(context, mailItem.getDate());
    }

    /**
     * Reads the boolean resource on each call, so it follows configuration-qualified resources.
     */
    public boolean isShortSnippet() {
        return getContext().getResources().getBoolean(R.bool.short_snippet);
    }

    public enum ExtraContainerStatus {
        NO_PLATE, ORDINARY_PLATE, PLATE_WITH_SHORT_SNIPPET
    }

    /**
     * Default for subclasses: no extra container plate.
     */
    public ExtraContainerStatus getExtraContainerStatus(MailThreadItem item) {
        return ExtraContainerStatus.NO_PLATE;
    }

    /**
     * Default for subclasses: no plate is shown.
     */
    public boolean shouldShowPlate(MailThreadItem item) {
        return false;
    }

    public boolean isColoredTagsEnabled() {
        return configuration.getColoredTagsConfig().isEnabled();
    }

    public List getColoredTagsOrder() {
        return configuration.getColoredTagsConfig().getCustomOrder();
    }

    /**
     * Accessibility data is prepared on every bind, using the same formatted date the row shows.
     */
    private void bindDelegate(View view, MailThreadItem mailItem, String date) {
        accessibilityDelegate.prepareMailViewForAccessibility(view, mailItem, stateProvider, accessibilityEnabled, date);
    }

    /**
     * The icon is hidden when the mailbox does not support the REMINDER feature. Otherwise a fresh
     * vector drawable is loaded each time.
     */
    private void bindReminder(ImageView imageView, MailItem.RemindState remindState) {
        if (!CommonDataManager.from(getContext()).isFeatureSupported(MailFeature.REMINDER, getContext())) {
            imageView.setVisibility(View.GONE);
            return;
        }
        Drawable d = VectorDrawableCompat
                .create(context.getResources(), R.drawable.ic_reminder_list, null);
        if (d != null) {
            // mutate() gives this drawable its own state, so tinting it does not recolor other
            // users of the same resource.
            d = d.mutate();
            switch (remindState) {
                // For any state outside the three handled cases, and when the drawable cannot be
                // created, the view keeps whatever it showed before.
                case NO_REMIND:
                    imageView.setVisibility(View.GONE);
                    break;
                case WILL_REMIND:
                    // The tag records which reminder state is shown, so it can be read back from
                    // the view.
                    imageView.setTag("remind_enabled");
                    tintIcon(imageView, d, R.color.notify);
                    break;
                case WAS_REMINDED:
                    imageView.setTag("remind_disabled");
                    tintIcon(imageView, d, ru.pelraro.ui.R.color.icon_secondary);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The parameter is a color resource id, converted to a color before tinting; the ImageView is
     * made visible as well.
     */
    private void tintIcon(ImageView imageView, Drawable d, int textColor) {
        imageView.setVisibility(View.VISIBLE);
        Colorizer.colorize(d, ContextCompat.getColor(getContext(), textColor));
        imageView.setImageDrawable(d);
    }

    /**
     * Every address is followed by ';', so two addresses give "e1;e2;" and an empty list gives "".
     */
    private String joinEmails(V mailItem) {
        StringBuilder emailssMeta = new StringBuilder();
        for (String email : getDisplayedEmails(mailItem)) {
            emailssMeta.append(email).append(";");
        }
        return emailssMeta.toString();
    }

    private String buildSummary(V mailItem) {
        StringBuilder sb = buildAttributes(mailItem);
        return sb.toString();
    }

    /**
     * Produces a JSON object with two keys taken from string resources: the holder's
     * superToString() and the attribute summary. If JSON building throws, the plain summary is
     * returned instead.
     */
    private String buildJsonMeta(MailHeaderViewHolder holder, V mailItem) {
        String summary = buildSummary(mailItem);
        String s = holder.superToString();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject result = jsonObject
                    .put(metaSuperKey, s)
                    .put(metaMessageKey, summary);
            return result.toString();
        } catch (JSONException e) {
            logger.w("error", e);
            return summary;
        }
    }

    /**
     * Clears both the row highlight and the badge, used when highlights must not show for an item.
     */
    private void hideHighlight(MailHeaderViewHolder holder) {
        holder.itemView.setBackground(null);
        ImageView badgeIv = holder.views.trustedBadge;
        if (badgeIv != null) {
            setVisible(badgeIv, false);
        }
    }

    /**
     * The background is highlighted for a BIMI-important item that is neither official nor an
     * official newsletter when BIMI highlighting is on, or for an official item when official
     * highlighting is on. When no highlight is enabled the background is left untouched.
     */
    private void bindHighlight(MailHeaderViewHolder holder, MailThreadItem mailItem) {
        if (trustedMailConfig.isAnyHighlightsEnabled()) {
            if ((bimiFlagsConfig.isBimiImportantHighlighted() && mailItem.isBimiImportantMessage()
                    && !mailItem.isOfficialNewsletter() && !mailItem.isOfficial())
                    || (officialFlagsConfig.isOfficialHighlighted() && mailItem.isOfficial())) {
                holder.itemView.setBackgroundColor(highlightColor);
            } else {
                holder.itemView.setBackground(null);
            }
        }
        // Rows without a badge view skip the badge part.
        ImageView badgeIv = holder.views.trustedBadge;
        if (badgeIv == null) {
            return;
        }
        if (isTrustedOrOfficial(mailItem)) {
            // Official mail takes precedence: an official item whose official flag is off for the
            // list falls through to a hidden badge, even if it is also trusted.
            if (mailItem.isOfficialMail()) {
                if (officialFlagsConfig.isEnabledOnList()) {
                    setVisible(badgeIv, true);
                    badgeIv.setImageResource(R.drawable.ic_official_sender_icon);
                    return;
                }
            } else if (mailItem.isTrustedMail() && bimiFlagsConfig.isEnabledOnList()) {
                setVisible(badgeIv, true);
                badgeIv.setImageResource(R.drawable.ic_trusted_sender_icon);
                return;
            }
        }
        setVisible(badgeIv, false);
    }

    private boolean isTrustedOrOfficial(MailThreadItem mailItem) {
        return mailItem.isTrustedMail() || mailItem.isOfficialMail();
    }

    /**
     * ^ binds tighter than &&, so this is true only when the holder last showed an equal item and
     * its recorded flag differs. A recycled holder showing another item therefore never animates.
     */
    private boolean isFlagChanged(MailThreadItem mailItem, MailHeaderViewHolder holder) {
        return mailItem.equals(holder.getItem()) && mailItem.isFlagged() ^ holder.flagged;
    }

    /**
     * Passing null when not animating clears any animation left on the view by an earlier bind.
     */
    private void applyAnimation(View view, boolean visible, boolean animate) {
        final Animation animation = pickAnimation(visible);
        view.setAnimation(animate ? animation : null);
    }

    /**
     * The attachment icon needs both an attachment and the folder's VIEW_ATTACHMENT grant.
     */
    private boolean hasVisibleAttach(MailThreadItem mailItem) {
        return mailItem.hasAttach() &&
                FolderGrantsManager.INSTANCE.isGrantAllowed(mailItem.getFolderId(), GrantsEnum.VIEW_ATTACHMENT);
    }

    /**
     * Sent, drafts, outbox and templates count as outgoing, which switches the displayed party to
     * the recipient.
     */
    private boolean isOutgoingFolder(MailThreadItem mailItem) {
        long folderId = mailItem.getFolderId();
        return ContextualMailBoxFolder.isSent(folderId) ||
                ContextualMailBoxFolder.isDraft(folderId) ||
                ContextualMailBoxFolder.isOutbox(folderId) ||
                ContextualMailBoxFolder.isTemplate(folderId);
    }

    void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setVisibleAnimated(View view, boolean visible, boolean animate) {
        applyAnimation(view, visible, animate);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The checkbox mirrors the state provider's selection for the item's id string.
     */
    void bindChecked(View view, H holder, V threadItem, boolean saveCheckState) {
        holder.views.checkbox.setChecked(stateProvider
                .isIdSelected(threadItem.getId().toString()));
    }

    /**
     * Only ever sets selected to true: bindSelection runs first and sets the state from the
     * selection set, and this marks the current item only when nothing is multi-selected.
     */
    public void bindSelectedState(H holder, V mailItem) {
        if (stateProvider.isCurrent(mailItem) && stateProvider.getSelectedCount() == 0) {
            holder.contentView.setSelected(true);
        }
    }

    /**
     * The text is rewritten only when the address changed or the item is possibly phishing or in
     * spam. Those two cases always rebind so the text color gets set again. A possible-phishing
     * item shows the raw sender email in the negative color, unless email highlighting is off or
     * the phishing plate was closed for that message.
     */
    public void bindSender(H holder, V mailItem) {
        holder.views.sender.setHorizontallyScrolling(true);
        String newAddress = StringEscapeUtils.unescapeSlashAndQuote(getAddress(mailItem));
        boolean isSpam = ContextualMailBoxFolder.isSpam(mailItem.getFolderId());
        if (!holder.views.sender.getText().toString().equals(newAddress) || mailItem.isMaybePhishing() || isSpam) {
            boolean highlightEmailEnabled = configuration.getPhishingConfig().isHighlightEmailEnabled();
            boolean plateClosed = PhishingProvider.isPlateWasClosed(context, mailItem.getMailMessageId());
            if (mailItem.isMaybePhishing() && highlightEmailEnabled && !plateClosed) {
                // This local shadows the textColor field; the field holds the normal color used in
                // the else branch.
                int textColor = MaterialColors.getColor(holder.views.sender, R.attr.vkuiColorTextNegative);
                holder.views.sender.setTextColor(textColor);
                newAddress = mailItem.getParsedFrom().getEmail();
            } else {
                holder.views.sender.setTextColor(textColor);
            }
            holder.views.sender.setText(newAddress);
        }
    }

    public void bindSubject(H holder, V mailItem) {
        holder.views.subject.setHorizontallyScrolling(true);
        holder.views.subject.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats both null and "" as empty, so either shows the placeholder
        // subject.
        if (TextUtils.isEmpty(mailItem.getSubject())) {
            holder.views.subject.setText(context.getString(R.string.mailbox_mailmessage_empty_subject));
        } else {
            String subjectText = mailItem.getSubject();
            holder.views.subject.setText(subjectText);
        }
        holder.views.subject.setIsNew(mailItem.isUnread());
    }

    void bindFlag(H holder, V mailItem) {
        // The change check must run before holder.flagged is updated, because it compares against
        // the value stored by the previous bind.
        boolean changed = isFlagChanged(mailItem, holder);
        setVisibleAnimated(holder.views.flag, mailItem.isFlagged(), changed);
        holder.flagged = mailItem.isFlagged();
    }

    void bindDate(H holder, V mailItem) {
        String text = formatDate(getContext(), mailItem);
        // Skips setText when the text is unchanged, so the view is not refreshed without need.
        if (!holder.views.date.getText().toString().equals(text)) {
            holder.views.date.setText(text);
        }
    }

    void bindItemRef(H holder, V mailItem) {
        holder.item = mailItem;
    }

    /**
     * Unread state drives both the sender's style and the separate unread mark.
     */
    void bindUnread(H holder, V mailItem) {
        holder.views.sender.setIsNew(mailItem.isUnread());
        holder.views.unreadMark.setVisibility(mailItem.isUnread() ? View.VISIBLE : View.GONE);
    }

    void bindPriority(H holder, V mailItem) {
        // A null item leaves the priority icon as it was; otherwise the icon is set only for
        // prioritized values.
        if (mailItem != null) {
            boolean anImportant = MailPriorityExtKtKt.isPrioritized(mailItem.getPriority());
            setVisible(holder.views.priority, anImportant);
            if (anImportant) {
                holder.views.priority.setImageResource(MailPriorityExtKtKt.getPriorityIcon(mailItem.getPriority()));
            }
        }
    }

    /**
     * The relevance mark shows only when the feature is on, the item is relevant and unread, it is
     * not flagged, and it is not a newsletter or newsletters are visible. An unread, relevant,
     * flagged item shows the flag and not this mark.
     */
    void bindRelevance(H holder, V mailItem) {
        boolean showNewsLetters = stateProvider.isNewslettersVisible();
        boolean isNewsletter = mailItem.isNewsletter();
        boolean visible = configuration.isRelevantFlagEnabled()
                && (!isNewsletter || showNewsLetters)
                && mailItem.isRelevant()
                && mailItem.isUnread()
                && !mailItem.isFlagged();
        holder.views.relevant.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The divider follows the configuration value captured at construction; the row layout must
     * contain a view with the divider id.
     */
    protected void bindDivider(H holder) {
        final View itemView = holder.contentView;
        View container = itemView.findViewById(R.id.divider);
        if (dividersEnabled) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    void bindSelection(View view, H holder, V threadItem) {
        boolean saveCheckState = holder.saveCheckState;
        // An id waiting to be selected while in selection mode is selected now. This runs before
        // bindChecked, so the checkbox reads the updated selection.
        if (stateProvider.isSelectionMode() && stateProvider.isPendingSelection(threadItem.getId().toString())) {
            stateProvider.setItemSelected(threadItem, true, true, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN);
            saveCheckState = false;
        }
        // The item is stored as the clickable area's plain tag, and the row view under the
        // mail_list key, for the shared click listeners to read.
        holder.views.clickableArea.setTag(threadItem);
        holder.views.clickableArea.setOnClickListener(clickListener);
        holder.views.clickableArea.setOnLongClickListener(longClickListener);
        holder.views.clickableArea.setTag(R.id.mail_list, view);

        bindChecked(view, holder, threadItem, saveCheckState);

        // The holder's saveCheckState flag lasts for only one bind and is reset here.
        holder.saveCheckState = false;
        holder.contentView.setSelected(stateProvider.isIdSelected(threadItem.getId().toString()));
    }

    /**
     * Subclass hook that may build a plate from the item and its transaction info; the base
     * version returns null, so nothing is stored.
     */
    protected MailsListPlatesDelegate.PlateInfo createPlateInfo(H holder,
                                                                V threadItem,
                                                                MailItemTransactionCategory.TransactionInfo transactionInfo) {
        return null;
    }

    /**
     * Restricted categories hide the icon. Otherwise the drawable id comes from getFirstIndex()
     * and the tint color id from getEndOffset(). When no transaction info exists the icon
     * visibility is left unchanged and null is returned. The result is passed on to
     * createPlateInfo.
     */
    private MailItemTransactionCategory.TransactionInfo bindTransaction(MailHeaderViewHolder holder,
                                                                        MailThreadItem mailItem) {
        if (MailItemTransactionCategory.getVisibilityRestrictedCategories().contains(mailItem.getTransactionCategory())) {
            holder.views.transactionIcon.setVisibility(View.GONE);
        } else {
            MailItemTransactionCategory.TransactionInfo transactionInfo = MailItemTransactionCategoryExtKt.toTransactionInfo(mailItem.getTransactionCategory());
            if (transactionInfo != null) {
                holder.views.transactionIcon.setVisibility(View.VISIBLE);
                int endOffset = transactionInfo.getFirstIndex();
                Drawable drawable = AppCompatResources.getDrawable(getContext(), endOffset);
                if (drawable != null) {
                    drawable.setTint(ContextCompat.getColor(getContext(), transactionInfo.getEndOffset()));
                }
                holder.views.transactionIcon.setImageDrawable(drawable);
                return transactionInfo;
            }
        }
        return null;
    }

    void setPositionTag(View view, int position) {
        view.setTag(R.id.mail_list, position);
    }

    /**
     * Fills every part of the row. bindSelection precedes bindSelectedState and bindFlag reads the
     * holder before bindItemRef updates it, so the order matters.
     */
    @Override
    public void bindItem(final View view, H holder, V mailItem, final int position) {
        if (TestRecognition.isTest()) {
            holder.text = buildJsonMeta(holder, mailItem);
        }
        String date = formatDate(getContext(), mailItem);
        bindDelegate(view, mailItem, date);

        // The tag uses the holder's current adapter position, not the position argument.
        setPositionTag(view, holder.getAdapterPosition());
        bindSender(holder, mailItem);
        bindDate(holder, mailItem);
        bindSelection(view, holder, mailItem);
        bindSubject(holder, mailItem);
        bindSelectedState(holder, mailItem);
        setVisible(holder.views.attach, hasVisibleAttach(mailItem));
        setVisible(holder.views.forwarded, mailItem.isForwarded());
        setVisible(holder.views.replied, mailItem.isReplied());
        bindReminder(holder.views.reminder, mailItem.hasReminder());
        MailItemTransactionCategory.TransactionInfo transactionInfo = bindTransaction(holder, mailItem);
        bindRelevance(holder, mailItem);
        bindFlag(holder, mailItem);
        bindItemRef(holder, mailItem);
        bindPriority(holder, mailItem);
        bindUnread(holder, mailItem);
        // With trusted mail disabled, the highlight and badge are left as the previous bind set
        // them.
        if (trustedMailConfig.isEnabled()) {
            // Items in folder 500019 lose highlight and badge unless the official config enables
            // showSignInOffNewsMetathread.
            boolean outboxNews = mailItem.getFolderId() == 500019L;
            boolean showSignInOffNews = officialFlagsConfig.isShowSignInOffNewsMetathread();
            if (outboxNews && !showSignInOffNews) {
                hideHighlight(holder);
            } else {
                bindHighlight(holder, mailItem);
            }
        }
        // Runs after bindTransaction so the plate can use its transaction info.
        MailsListPlatesDelegate.PlateInfo plateInfo = createPlateInfo(holder, mailItem, transactionInfo);
        if (plateInfo != null) {
            plateInfos.put(mailItem.getMailMessageId(), plateInfo);
        }
        bindDivider(holder);
    }

    @Override
    public void bindAccessDenied(View view, H holder, V threadItem, int position) {
        // Access-denied rows keep date, selection and divider but hide every content indicator and
        // replace the sender with a fixed text.
        setPositionTag(holder.itemView, holder.getAdapterPosition());
        holder.views.sender.setText(getContext().getString(R.string.access_denied));
        holder.views.sender.setIsNew(false);
        holder.views.unreadMark.setVisibility(View.GONE);
        holder.views.attach.setVisibility(View.GONE);
        holder.views.forwarded.setVisibility(View.GONE);
        holder.views.replied.setVisibility(View.GONE);
        holder.views.priority.setVisibility(View.GONE);
        holder.views.relevant.setVisibility(View.GONE);
        holder.views.flag.setVisibility(View.GONE);
        holder.views.transactionIcon.setVisibility(View.GONE);
        holder.views.reminder.setVisibility(View.GONE);
        // The subject view is null-checked here, unlike in bindSubject.
        if (holder.views.subject != null) {
            holder.views.subject.setVisibility(View.GONE);
        }
        holder.views.extraContainer.setVisibility(View.GONE);
        bindDate(holder, threadItem);
        bindItemRef(holder, threadItem);
        bindSelection(holder.itemView, holder, threadItem);
        bindSelectedState(holder, threadItem);
        bindDivider(holder);
    }

    /**
     * Returns null when no plate was stored for the id.
     */
    public MailsListPlatesDelegate.PlateInfo getPlateInfo(String mailItemId) {
        return plateInfos.get(mailItemId);
    }

    @Override
    public void attachListeners(H holder, View view) {
        // The holder itself handles taps on the whole content view; the clickable area gets its
        // listeners during each bind.
        holder.contentView.setOnLongClickListener(holder);
        holder.contentView.setOnClickListener(holder);
    }

    @Override
    public void onViewRecycled(H holder) {
        // nothing to do
    }
}
