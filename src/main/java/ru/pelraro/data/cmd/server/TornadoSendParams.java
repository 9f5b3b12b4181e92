/*
 * Read side of one send request's parameters: addressees, sender and subject, the body in four
 * forms, priority, attachments and schedule, the ids of the related message, and a progress
 * listener.
 */
package ru.pelraro.data.cmd.server;

import java.util.Collection;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Read side of the parameters of one Tornado send request.
 */
public interface TornadoSendParams {

    String getLogin();

    String getTo();

    String getCc();

    String getBcc();

    String getFrom();

    String getSubject();

    String getOriginalBodyHtml();

    String getBodyText();

    String getBlockQuote();

    String getBodyHtmlWithQuote();

    Priority getPriority();

    AttachmentsEditor getAttachmentsEditor();

    boolean isHasInlineAttaches();

    long getSendDate();

    Collection getSendAttaches2cid();

    String getReply();

    String getForward();

    String getDraft();

    String getRedirect();

    ProgressListener<ProgressData> getProgressListener();

    /**
     * Message priority as the server takes it in the "priority" field.
     */
    enum Priority {
        /**
         * Each constant carries the int that getValue returns and TornadoSendParamsImpl posts
         * under "priority": 1, 3 or 5.
         */
        HIGH(1),
        NORMAL(3),
        LOW(5);

        private final int mValue;

        Priority(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
