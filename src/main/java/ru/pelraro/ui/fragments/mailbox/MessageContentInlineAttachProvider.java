/*
 * Adapts a MailMessageContent to the InlineAttachProvider interface by returning the attachments
 * whose disposition is INLINE, queried from the content on each call.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.Collection;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

public class MessageContentInlineAttachProvider implements MailWebViewClient.InlineAttachProvider {
    private MailMessageContent content;

    public MessageContentInlineAttachProvider(MailMessageContent content) {
        this.content = content;
    }

    @Override
    public Collection getInlineAttaches() {
        return content.getAttachList(Attach.Disposition.INLINE);
    }
}
