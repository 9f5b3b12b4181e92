/*
 * Opens a compose screen prefilled with shared recipients, subject, body and attachments.
 * prepareFields reads NewMailParameters from the arguments and tokenizes the To, CC and BCC lists.
 * readArguments skips the bundle and calls applyLoadedMessage, which runs the base step and then
 * adds the stored attachments. Sending is always enabled.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@AndroidEntryPoint
public class SharingMailFragment extends Hilt_SharingMailFragment {

    /**
     * Stays null until prepareFields runs, so prepareFields must precede applyAttachments.
     */
    private ArrayList attachments;

    /**
     * Null tokens give "". Otherwise Arrays.toString joins each token's toString inside brackets,
     * for example "[tokenA, tokenB]".
     */
    @Override
    protected String getToText() {
        return toTokens == null ? "" : Arrays.toString(toTokens);
    }

    @Override
    protected boolean isSendEnabled() {
        return true;
    }

    /**
     * Ignores savedInstanceState and applies the message built from the arguments.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        applyLoadedMessage();
    }

    /**
     * With prefilled recipients, focus goes to the subject; otherwise it goes to the To field.
     */
    @Override
    protected void focusRecipientField() {
        if (toTokens != null && toTokens.length > 0) {
            subjectEdit.requestFocus();
        } else {
            toView.requestFocus();
        }
    }

    /**
     * Empty means no attachments, blank To, CC and BCC, an empty subject, and a body exactly equal
     * to the signature. A single extra character in the body makes the compose non-empty.
     */
    @Override
    public boolean isEmptyCompose() {
        return getAttachmentsEditor().getAttachments().isEmpty() && TextUtils.isEmpty(toView.getAddressField()) &&
                TextUtils.isEmpty(copyView.getAddressField()) &&
                TextUtils.isEmpty(blindCopyView.getAddressField()) &&
                bodyEdit.getText().toString().equals(getSignature()) &&
                subjectEdit.getText().length() == 0;
    }

    protected void applyAttachments() {
        getAttachmentsEditor().addAttachments(attachments);
    }

    @Override
    protected void applyLoadedMessage() {
        super.applyLoadedMessage();
        applyAttachments();
    }

    /**
     * Does not call the base prepareFields. Everything comes from "extra_new_mail_params", which
     * must be present, and the body must be a String or null for the cast to succeed.
     */
    @Override
    protected void prepareFields() {
        NewMailParameters parameters = (NewMailParameters) getArguments().getSerializable("extra_new_mail_params");
        toTokens = tokenizeAddresses(parameters.getTo());
        ccTokens = tokenizeAddresses(parameters.getCc());
        bccTokens = tokenizeAddresses(parameters.getBcc());
        attachments = parameters.getAttachments();
        body = (String) parameters.getBody();
        subject = parameters.getSubject();
    }

    @Override
    protected String getCcText() {
        return ccTokens == null ? "" : Arrays.toString(ccTokens);
    }

    /**
     * Joins the addresses with a trailing comma, so {"a@x", "b@y"} becomes "a@x,b@y," before
     * tokenizing. A null or empty array returns null, which the getters and focusRecipientField
     * treat as having no recipients.
     */
    public static Rfc822Token[] tokenizeAddresses(String[] addresses) {
        if (addresses != null && addresses.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String address : addresses) {
                sb.append(address).append(",");
            }
            return Rfc822Tokenizer.tokenize(sb);
        }
        return null;
    }

    /**
     * Builds the arguments with the HTML and PLAIN_TEXT content types and the given opening mode.
     */
    public static SharingMailFragment newInstance(NewMailParameters addressParameters, WayToOpenNewEmail wayToOpenNewEmail, MailAppAnalytics analytics) {
        final SharingMailFragment f = new SharingMailFragment();
        f.setArguments(FilledMailFragment.createArguments(addressParameters, wayToOpenNewEmail, analytics, SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
        return f;
    }
}
