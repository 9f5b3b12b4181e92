/*
 * Turns send params into a MIME message without contacting the server. The sender falls back to
 * the account login, and the session comes from the SMTP factory using the same credentials. Every
 * failure while building ends as a bare ERROR status.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Calendar;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Form MIME message from params. Takes in
 * {@link ru.pelraro.data.cmd.imap.ImapSendParams},
 * returns
 * {@link CommandStatus} with {@link MimeMessageKnownSize}
 */
class FormMimeMessageCommand extends Command<ImapSendParams, CommandStatus<? extends MimeMessage>> {

    private final ImapCredentials credentials;
    private final Context context;

    public FormMimeMessageCommand(ImapCredentials credentials, ImapSendParams params, Context context) {
        super(params);
        this.credentials = credentials;
        this.context = context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The executor is selected by the name "COMPUTATION".
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        try {
            // The sent date is taken when the command executes, not when the params were created,
            // and a null sender in the params falls back to the credentials' login.
            MimeMessageBuilder builder = new MimeMessageBuilder()
                    .withSubject(getParams().getSubject())
                    .withSentDate(Calendar.getInstance().getTime())
                    .withFrom(getParams().getFrom() != null ? getParams().getFrom() : credentials.getLogin())
                    .withRecipients(MimeMessageBuilder.RecipientType.TO, getParams().getTo())
                    .withRecipients(MimeMessageBuilder.RecipientType.CC, getParams().getCc())
                    .withRecipients(MimeMessageBuilder.RecipientType.BCC, getParams().getBcc())
                    .withAttachments(getParams().getAttachmentsEditor().getAttachments());
            // When both bodies are null or empty, a single empty plain-text part is added;
            // otherwise both the HTML and plain bodies are passed on, even if one of them is
            // empty.
            if (TextUtils.isEmpty(getParams().getBodyHtml()) && TextUtils.isEmpty(getParams().getBodyPlain())) {
                builder.withEmptyPlainText();
            } else {
                builder.withHtmlText(getParams().getBodyHtml())
                        .withPlainText(getParams().getBodyPlain());
            }
            MimeMessage message = builder.build(SessionFactory.SMTP.create(credentials), context);
            return new CommandStatus.OK<>(new MimeMessageKnownSize(message));
        } catch (MessagingException | IOException e) {
            e.printStackTrace();
            return new CommandStatus.ERROR();
        }
    }
}
