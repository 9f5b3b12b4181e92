/*
 * Chooses, for each compose mode, the header placed before the quoted original and the attachment
 * summary that goes with it. DEFAULT gives no header and an empty summary. FORWARD and REPLY build
 * the header through MessageHeaderCreator using the given HeaderFormatter. FORWARD is the only
 * mode that lists link and cloud attachments.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import ru.pelraro.data.entities.MailMessageContent;

public enum HeaderFactory {
    DEFAULT {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MessageContentEntity entity) {
            return "";
        }

        @Override
        public FullAttachInfo createAttachInfo(Context context, MailMessageContent content) {
            // The empty info renders as "", so nothing is added.
            return FullAttachInfo.createEmpty(context);
        }
    },
    FORWARD {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MessageContentEntity entity) {
            final MessageHeaderCreator messageHeaderCreator = new MessageHeaderCreator(context, formatter);
            return messageHeaderCreator.createForwardHeader(entity);
        }

        @Override
        public FullAttachInfo createAttachInfo(Context context, MailMessageContent content) {
            return getFullAttachInfo(content, context);
        }

        // "<br>" is set before the sections are built, so every break in the summary suits an HTML
        // body.
        public FullAttachInfo getFullAttachInfo(MailMessageContent content, Context context) {
            return FullAttachInfo.newBuilder(context, content)
                    .setNewLine("<br>")
                    .buildLinksSection()
                    .buildCloudSection()
                    .build();
        }
    },
    REPLY {
        @Override
        public String createHeader(Context context, HeaderFormatter formatter, MessageContentEntity entity) {
            final MessageHeaderCreator messageHeaderCreator = new MessageHeaderCreator(context, formatter);
            return messageHeaderCreator.createReplyHeader(entity);
        }

        @Override
        public FullAttachInfo createAttachInfo(Context context, MailMessageContent content) {
            // Replies carry no attachment summary, the same as DEFAULT.
            return FullAttachInfo.createEmpty(context);
        }
    };

    public abstract String createHeader(Context context, HeaderFormatter formatter, MessageContentEntity entity);

    public abstract FullAttachInfo createAttachInfo(Context context, MailMessageContent content);
}
