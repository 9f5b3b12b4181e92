/*
 * Write side of one send request's parameters. It adds a setter for each property that
 * TornadoSendParams reads, so code that fills a request holds this type and code that only reads
 * can take the narrower one. In TornadoSendParamsImpl, the HTML, priority and date setters also
 * keep the posted fields in step.
 */
package ru.pelraro.data.cmd.server;

import java.util.Collection;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Send parameters that the send command factories fill in before the request is built.
 */
public interface TornadoSendEditableParams extends TornadoSendParams {

    void setTo(String to);

    void setCc(String cc);

    void setBcc(String bcc);

    void setFrom(String from);

    void setSubject(String subject);

    /**
     * In TornadoSendParamsImpl, a non-null quoted body set through setBodyHtmlWithQuote takes
     * precedence over this HTML whatever the call order.
     */
    void setOriginalBodyHtml(String html);

    void setBodyText(String text);

    void setBlockQuote(String blockQuote);

    void setBodyHtmlWithQuote(String html);

    void setPriority(Priority priority);

    void setAttachmentsEditor(AttachmentsEditor editor);

    void setHasInlineAttaches(boolean hasInlineAttaches);

    /**
     * Seconds; TornadoSendParamsImpl posts only values above zero.
     */
    void setSendDate(long sendDate);

    void setSendAttaches2cid(Collection attaches2cid);

    void setReply(String messageId);

    void setForward(String messageId);

    void setDraft(String messageId);

    void setRedirect(String messageId);

    void setProgressListener(ProgressListener listener);
}
