package ru.pelraro.logic.sendmessage;

import java.io.Serializable;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;

/**
 * What the send notifications show and act on for one queued message: its account, recipients,
 * subject, send type and reason, the params row id and the id generated for the queue entry.
 * Serializable, so it travels in intent extras.
 */
public class NotificationHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String login;
    private final String to;
    private final String cc;
    private final String bcc;
    private final String subject;
    private final SendMessageType sendMessageType;
    private final SendMessageReason sendMessageReason;
    private final long sendParamsId;
    private final String uniqMessageId;

    private NotificationHeader(String login, String to, String cc, String bcc, String subject,
                               SendMessageType sendMessageType, SendMessageReason sendMessageReason,
                               long sendParamsId, String uniqMessageId) {
        this.login = login;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
        this.sendMessageType = sendMessageType;
        this.sendMessageReason = sendMessageReason;
        this.sendParamsId = sendParamsId;
        this.uniqMessageId = uniqMessageId;
    }

    /**
     * Null params (a notification with no message behind it) give an empty header. A params row
     * not yet stored has no id; -1 matches the "absent" value of the params_id extra.
     */
    public static NotificationHeader from(SendMessagePersistParamsImpl params) {
        if (params == null) {
            return new NotificationHeader(null, null, null, null, null, null, null, -1L, null);
        }
        return new NotificationHeader(params.getLogin(), params.getTo(), params.getCc(), params.getBcc(),
                params.getSubject(), params.getSendMessageType(), params.getSendMessageReason(),
                params.getId() == null ? -1L : params.getId(), params.getGeneratedParamId());
    }

    public String getLogin() {
        return login;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getBcc() {
        return bcc;
    }

    public String getSubject() {
        return subject;
    }

    public SendMessageType getSendMessageType() {
        return sendMessageType;
    }

    public SendMessageReason getSendMessageReason() {
        return sendMessageReason;
    }

    public long getSendParamsId() {
        return sendParamsId;
    }

    public String getUniqMessageId() {
        return uniqMessageId;
    }
}
