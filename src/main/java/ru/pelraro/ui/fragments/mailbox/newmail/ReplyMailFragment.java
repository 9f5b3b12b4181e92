/*
 * Composes a reply or reply-all, and also handles smart replies chosen in the mail view or typed
 * into a notification. newInstance stores the parameters and the smart-reply params in the
 * arguments. prepareFields then takes the body either from the notification's reply input, which
 * sets smartReplyLaunched, or from the parameters. getToText and getCcText pick reply-all or
 * plain-reply addresses from the loaded message content, and getSendMessageType maps the launch
 * path to a send type. After the base send analytics, reportSendAnalytics records whether a smart
 * reply was sent as suggested or edited.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.push.NotificationMeta;

@AndroidEntryPoint
public class ReplyMailFragment extends Hilt_ReplyMailFragment {

    /**
     * Set to true only by readReplyInput when the activity intent carries non-empty reply input,
     * and never reset. isLaunchedFromNotification exposes it, so it reads false until
     * prepareFields has run.
     */
    private boolean smartReplyLaunched = false;

    /**
     * Static helper with no instance state. It joins the built signature, three newlines, the
     * REPLY header formatted for edit text, two newlines and the plain body. For example,
     * signature S gives "S\n\n\n<header>\n\n<body>".
     */
    public static String buildReplyText(Context context, MailMessageContent messageContent, String signature) {
        StringBuilder content = new StringBuilder();
        String callerSignature = NewMailFragment.buildSignature(context, signature);
        content.append(callerSignature);
        content.append("\n\n\n");
        HeaderFactory header = HeaderFactory.REPLY;
        content.append(header.createHeader(context, HeaderFormatter.EDIT_TEXT, messageContent));
        content.append("\n\n");
        content.append(messageContent.getBodyPlain());
        return content.toString();
    }

    /**
     * Returns null when the arguments hold no parcelable under this key.
     */
    private SmartReplyFragmentParams getSmartReplyParams(Bundle arguments) {
        return (SmartReplyFragmentParams) arguments.getParcelable("extra_smart_reply_params");
    }

    /**
     * Sent only when a context exists and the API level is below S. From S on, apps are restricted
     * from broadcasting ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    private void dismissSystemDialogs() {
        Context context = getContext();
        if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeIntent);
        }
    }

    /**
     * Reads the "reply_all" boolean extra from the activity intent, defaulting to false. It needs
     * an attached activity.
     */
    private boolean isReplyAll() {
        return getActivity().getIntent().getBooleanExtra("reply_all", false);
    }

    /**
     * True only when the arguments exist, hold smart-reply params, and those params report
     * hasSmartReply. A missing bundle or missing params give false.
     */
    private boolean hasSmartReplyParams() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            SmartReplyFragmentParams params = getSmartReplyParams(arguments);
            return params != null && params.hasSmartReply();
        }
        return false;
    }

    /**
     * Unlike the sent-folder subclass, this factory requests the HTML and PLAIN_TEXT content
     * types. The smart-reply params are stored even if null.
     */
    public static ReplyMailFragment newInstance(NewMailParameters smartReplyParameters, SmartReplyFragmentParams params, WayToOpenNewEmail wayToOpenNewEmail, MailAppAnalytics analytics) {
        final ReplyMailFragment f = new ReplyMailFragment();
        Bundle args = FilledMailFragment.createArguments(smartReplyParameters, wayToOpenNewEmail, analytics, SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        args.putParcelable("extra_smart_reply_params", params);
        f.setArguments(args);
        return f;
    }

    /**
     * TextUtils.isEmpty also covers null, so missing or blank input leaves both the flag and body
     * untouched. Non-empty input replaces body and logs an edit event using the notification
     * meta's stage and default flags.
     */
    private void readReplyInput() {
        Activity activity = getActivity();
        if (activity != null) {
            String input = MailServiceImpl.getReplyInput(activity.getIntent());
            if (!TextUtils.isEmpty(input)) {
                smartReplyLaunched = true;
                body = input;

                trackSmartReplyEdit(getNotificationMeta().isStageSmartReply(),
                        getNotificationMeta().isDefaultSmartReply());
            }
        }
    }

    /**
     * Called only after hasSmartReplyParams returned true, so smartReplyParams is non-null here.
     * The sent body, with every occurrence of the signature removed, is compared with the
     * suggested body. With suggestion "Thanks!" and signature "--sig", a body of "Thanks!--sig"
     * becomes "Thanks!" and counts as sent unedited, unless the parameters mark the suggestion as
     * changed. If no NewMailParameters can be read, nothing is logged.
     */
    private void trackSmartReplySend(Bundle arguments, SendMessageParams params) {
        SmartReplyFragmentParams smartReplyParams = getSmartReplyParams(arguments);
        if (smartReplyParams.isLaunchFromSmartReply()) {
            NewMailParameters smartReplyNewMailParams = readParameters(arguments);
            String plainBody = params.getMessageBodyPlain().replace(getSignature(), "");
            if (smartReplyNewMailParams != null) {
                CharSequence smartReplyBody = smartReplyNewMailParams.getBody();
                if (!smartReplyNewMailParams.isSmartReplyChanged() && smartReplyBody.equals(plainBody)) {
                    trackSmartReplySent("MailView",
                            smartReplyParams.hasStageSmartReply(),
                            smartReplyParams.isDefaultSmartReply());
                } else {
                    trackSmartReplySentWithEdit("MailView",
                            smartReplyParams.hasStageSmartReply(),
                            smartReplyParams.isDefaultSmartReply());
                }
            }
        } else {
            // Not launched from a suggestion: logs a send without smart reply, including whether
            // suggestions had been viewed.
            trackSentWithoutSmartReply(smartReplyParams.beenViewedSmartReply(),
                    smartReplyParams.hasStageSmartReply(),
                    smartReplyParams.isDefaultSmartReply());
        }
    }

    /**
     * Same comparison as trackSmartReplySend, but against the notification's reply input and with
     * the "NotificationChoice" label. Without an attached activity, nothing is logged.
     */
    private void trackNotificationReply(SendMessageParams params) {
        Intent notificationIntent = null;
        if (getActivity() != null) {
            notificationIntent = getActivity().getIntent();
        }

        String plainBody = params.getMessageBodyPlain().replace(getSignature(), "");

        if (notificationIntent != null) {
            String input = MailServiceImpl.getReplyInput(notificationIntent);
            NotificationMeta meta = getNotificationMeta();
            if (input.equals(plainBody)) {
                trackSmartReplySent("NotificationChoice",
                        meta.isStageSmartReply(),
                        meta.isDefaultSmartReply());
            } else {
                trackSmartReplySentWithEdit("NotificationChoice",
                        meta.isStageSmartReply(),
                        meta.isDefaultSmartReply());
            }
        }
    }

    /**
     * The two base edit events are logged every time. The stage-specific event is logged only when
     * isStage is true.
     */
    private void trackSmartReplyEdit(boolean isStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.smartReplyPushActionClickTypeEdit(isStage, isDefault);
        analytics.smartReplyPushClickTypeEdit(isDefault);

        if (isStage) {
            analytics.smartReplyPushClickStageTypeEdit(isDefault);
        }
    }

    /**
     * Every tracking helper below follows the same pattern: one base event carries isStage, and a
     * separate stage event is added only when isStage is true.
     */
    private void trackSmartReplySent(String label, boolean isStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.smartReplySentAction(label, isStage, isDefault);

        if (isStage) {
            analytics.smartReplySentStageAction(label, isDefault);
        }
    }

    private void trackSmartReplySentWithEdit(String label, boolean isStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.smartReplySentWithEditAction(label, isStage, isDefault);

        if (isStage) {
            analytics.smartReplySentWithEditStageAction(label, isDefault);
        }
    }

    private void trackSentWithoutSmartReply(boolean beenViewed, boolean isStage, boolean isDefault) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.sentWithoutSmartReplyAction(beenViewed, isStage, isDefault);

        if (isStage) {
            analytics.sentWithoutSmartReplyStageAction(beenViewed, isDefault);
        }
    }

    @Override
    protected DraftType getDraftType() {
        return mMessageContent.getDraftType();
    }

    @Override
    protected String getForwardMessageId() {
        return mMessageContent.getForwardMessageId();
    }

    /**
     * super runs first, so base analytics are always reported. Smart-reply params take precedence
     * over a notification launch, and without arguments only the base analytics are sent.
     */
    @Override
    protected void reportSendAnalytics(Map params, SendMessageParams sendMessageParams) {
        super.reportSendAnalytics(params, sendMessageParams);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (hasSmartReplyParams()) {
            trackSmartReplySend(arguments, sendMessageParams);
        } else if (isLaunchedFromNotification()) {
            trackNotificationReply(sendMessageParams);
        }
    }

    /**
     * Reply-all addresses are used only when the message allows reply-all and the intent asked for
     * it. Otherwise the reply-to address is also added to every autocomplete adapter's excluded
     * emails before it is returned.
     */
    @Override
    protected String getToText() {
        boolean isReplyAll = isReplyAll();
        if (mMessageContent.canReplyAll() && isReplyAll) {
            return mMessageContent.getReplyAllTo();
        } else {
            //reply case
            for (ExcludableEmailAdapter adapter : getAutocompleteAdapters()) {
                adapter.addExcludedEmail(mMessageContent.getReplyTo());
            }
            return mMessageContent.getReplyTo();
        }
    }

    /**
     * An empty original subject falls back to the empty-subject string resource before the
     * builder's reply form is applied.
     */
    @Override
    protected String formatSubject(String originalSubject) {
        return new SubjectBuilder(originalSubject)
                .withDefaultSubject(getString(R.string.mailbox_mailmessage_empty_subject))
                .reply()
                .build();
    }

    /**
     * Requires an attached activity whose intent has extras containing a NotificationMeta under
     * "extra_notification_meta".
     */
    protected NotificationMeta getNotificationMeta() {
        return (NotificationMeta) getActivity().getIntent().getExtras().getSerializable("extra_notification_meta");
    }

    @Override
    protected String getSendingModeMessageId() {
        return getHeaderInfo().getMailMessageId();
    }

    /**
     * Delegates to NewMailFragment.replaceLineIfPresent with the old and new date strings.
     */
    @Override
    protected String replaceHeaderLine(String bodyPlain, String oldDate, String newDate) {
        return NewMailFragment.replaceLineIfPresent(bodyPlain, oldDate, newDate);
    }

    protected boolean isLaunchedFromNotification() {
        return smartReplyLaunched;
    }

    @Override
    protected String getReplyMessageId() {
        return mMessageContent.getReplyMessageId();
    }

    protected boolean hasSourceMessage() {
        return true;
    }

    /**
     * The order sets priority: notification launch, then smart-reply params, then the reply_all
     * extra, then a plain reply. Both smart cases choose the STAGE variant from their stage flag.
     * A notification launch with stage meta gives STAGE_SMART_REPLY even when reply_all is true.
     */
    @Override
    public SendMessageType getSendMessageType() {
        if (isLaunchedFromNotification()) {
            NotificationMeta meta = getNotificationMeta();
            return meta.isStageSmartReply() ? SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
        } else if (hasSmartReplyParams()) {
            SmartReplyFragmentParams smartReplyParams = getSmartReplyParams(getArguments());
            return smartReplyParams.hasStageSmartReply() ? SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
        } else if (isReplyAll()) {
            return SendMessageType.REPLY_ALL;
        } else {
            return SendMessageType.REPLY;
        }
    }

    /**
     * The caret goes to body.length(), which assumes bodyEdit already holds at least that many
     * characters.
     */
    @Override
    protected void focusRecipientField() {
        bodyEdit.requestFocus();
        bodyEdit.setSelection(body.length());
    }

    @Override
    protected void setSubjectText(String subject) {
        // Every subject passes through formatSubject before it reaches the base class.
        super.setSubjectText(formatSubject(subject));
    }

    /**
     * Wraps the current plain body in BodyPlain and hands it to the base overload that takes it.
     */
    public String getBodyHtmlValue() {
        final HtmlBodyFactory.BodyPlain bodyPlain = HtmlBodyFactory.BodyPlain.from(getBodyPlain());
        return super.getBodyHtmlValue(bodyPlain);
    }

    /**
     * Edit mode uses the EDIT_REPLY factory, while createHtmlBodyFactory supplies EXISTING_REPLY.
     */
    @Override
    protected HtmlBodyFactory getEditModeBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_REPLY;
    }

    protected void setEditBody(String string) {
        bodyEdit.setText(string);
    }

    /**
     * Builds the editable text with the EXISTING_REPLY factory, the loaded message content, the
     * current plain body and empty attachment metadata. The result goes into bodyEdit through
     * setEditBody.
     */
    @Override
    protected void switchToEditMode() {
        final String editBody = createHtmlBodyFactory().toEditableBody(getContext(), mMessageContent, getBodyPlain(), HtmlBodyFactory.AttachMetadata.empty());
        setEditBody(editBody);
    }

    @Override
    protected boolean isLegacyBodyMode() {
        // The send counts as a smart reply (send analytics) as well when smart reply params exist
        // or the launch came from a notification.
        return super.isLegacyBodyMode() || hasSmartReplyParams() || isLaunchedFromNotification();
    }

    /**
     * super runs first. readReplyInput has to come before the isLaunchedFromNotification check
     * because it is what sets the flag. Notification input wins: in that branch the body was
     * already set from it, and only otherwise is the parameters' body copied in.
     */
    @Override
    protected void prepareFields() {
        super.prepareFields();
        Bundle arguments = getArguments();
        if (arguments != null) {
            NewMailParameters smartReplyParameters = readParameters(arguments);
            readReplyInput();
            if (isLaunchedFromNotification()) {
                dismissSystemDialogs();
            } else if (smartReplyParameters != null && smartReplyParameters.getBody() != null) {
                body = smartReplyParameters.getBody().toString();
            }
        }
    }

    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY;
    }

    /**
     * Unlike getToText, this checks only the intent flag, not canReplyAll. Plain replies get an
     * empty CC.
     */
    @Override
    protected String getCcText() {
        if (isReplyAll()) {
            return mMessageContent.getReplyAllCC();
        }
        return "";
    }
}
