/*
 * Builds the compose screen for forwarding an existing letter by filling in the hooks that the
 * base fragments call. newForwardInstance packs the parameters into arguments with the FORWARD way
 * of opening. After that, the base class asks this class for its values. To and Cc start empty,
 * and the subject is passed through SubjectBuilder as a forward. The draft type and the reply and
 * forward ids come from the loaded mMessageContent. In edit mode the whole body is rebuilt from
 * the plain body plus a link and cloud attachment section made by FullAttachInfo.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.SubjectBuilder;

@AndroidEntryPoint
public class ForwardMailFragment extends Hilt_ForwardMailFragment {

    /**
     * Moves the cursor to an offset equal to the plain body's length; bodyEdit must already hold
     * at least that many characters, or setSelection throws IndexOutOfBoundsException.
     */
    private void focusBodyAtEnd() {
        bodyEdit.requestFocus();
        bodyEdit.setSelection(getBodyPlain().length());
    }

    /**
     * A static factory sets the arguments Bundle, which Android keeps for recreating the fragment.
     * HTML is passed first and plain text second, the same order FromShortcutToMyselfMailFragment
     * uses.
     */
    public static ForwardMailFragment newForwardInstance(NewMailParameters params, MailAppAnalytics analytics) {
        ForwardMailFragment f = new ForwardMailFragment();
        Bundle args = FilledMailFragment.createArguments(params, WayToOpenNewEmail.FORWARD, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        f.setArguments(args);
        return f;
    }

    @Override
    protected DraftType getDraftType() {
        return mMessageContent.getDraftType();
    }

    @Override
    protected String getForwardMessageId() {
        return mMessageContent.getForwardMessageId();
    }

    protected String getQuotePrefix() {
        return "";
    }

    @Override
    protected String formatSubject(String subject) {
        // withDefaultSubject gives SubjectBuilder the localized empty-subject text as its fallback
        // before forward() marks the subject.
        return new SubjectBuilder(subject)
                .withDefaultSubject(getString(R.string.mailbox_mailmessage_empty_subject)).forward()
                .build();
    }

    @Override
    protected String getSendingModeMessageId() {
        // This id comes from the header info, while the reply and forward ids come from
        // mMessageContent.
        return getHeaderInfo().getMailMessageId();
    }

    @Override
    protected String replaceHeaderLine(String quoteHeader, String formatHelperString, String finalString) {
        // Delegates to NewMailFragment's shared helper so that every compose screen rewrites
        // quote-header lines the same way.
        return NewMailFragment.replaceLineIfPresent(quoteHeader, formatHelperString, finalString);
    }

    @Override
    protected String getToText() {
        // A forward goes to whom the user names, not to the letter's recipients.
        return "";
    }

    @Override
    protected String getCcText() {
        // Cc starts empty for the same reason as To.
        return "";
    }

    @Override
    protected String getReplyMessageId() {
        return mMessageContent.getReplyMessageId();
    }

    protected boolean isForwardMode() {
        return true;
    }

    @Override
    public SendMessageType getSendMessageType() {
        // Tells the send path that this letter is a forward.
        return SendMessageType.FORWARD;
    }

    @Override
    protected void focusRecipientField() {
        // Focus goes to the To field because a forward opens with no recipients.
        toView.requestFocus();
    }

    @Override
    protected void setSubjectText(String subject) {
        // Every subject passed in goes through formatSubject, so callers must pass the raw source
        // subject, not one that is already formatted.
        super.setSubjectText(formatSubject(subject));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setBody(String body) {
        // The passed body is not used: the editor first holds only the signature, and
        // switchToEditMode later writes the forwarded text into bodyEdit.
        bodyEdit.setText(getSignature(), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void switchToEditMode() {
        // The cursor is moved before the text is replaced, so the offset is checked against the
        // text the editor holds at this point.
        focusBodyAtEnd();
        // The builder keeps its default "\n" line break because the result goes into an EditText;
        // HeaderFactory.FORWARD uses "<br>" for HTML instead.
        FullAttachInfo attachInfo = FullAttachInfo.newBuilder(getActivity(), mMessageContent)
                .buildLinksSection()
                .buildCloudSection()
                .build();
        // Replaces the whole editor text: the factory merges the message content, the plain body
        // and the attachment section into one editable body.
        bodyEdit.setText(getHtmlBodyFactory().toEditableBody(getContext(),
                mMessageContent, getBodyPlain(),
                HtmlBodyFactory.AttachMetadata.fromInfo(attachInfo)));
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        // Attachments load only after the base class has prepared the other fields.
        loadAttachments();
    }

    @Override
    public HtmlBodyFactory getHtmlBodyFactory() {
        // createHtmlBodyFactory returns the same factory, so keep the two in step.
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD;
    }

    protected String getSignatureText() {
        return "";
    }

}
