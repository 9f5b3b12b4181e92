/*
 * Finds the header that follows a given message in the adapter's mail list, skipping headers the
 * editor factory reports as edited.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.header.HeaderInfo;

class NextTabletLandscapeItemSelector {

    private BaseMessagesController messagesController;

    NextTabletLandscapeItemSelector(final BaseMessagesController<?> messagesController) {
        this.messagesController = messagesController;
    }

    private HeaderInfo getHeaderInfo(final BaseMessagesController controller, final MailItem item) {
        return controller.getHeaderInfoFromItem(item);
    }

    HeaderInfo getNextTabletLandscapeItem(final HeaderInfo currentItem, EditorFactory editorFactory) {
        final List<MailItem> mailMessageIds = messagesController.getMailsAdapter().getItemsByType(MailItem.class);
        // The comparator is reversed, so the search is valid only if the list is sorted by message
        // id in descending order.
        int index = Collections.binarySearch(mailMessageIds, currentItem, new Comparator<MailMessageId>() {
            @Override
            public int compare(MailMessageId lhs, MailMessageId rhs) {
                return rhs.getMailMessageId().compareTo(lhs.getMailMessageId());
            }
        });
        // For example, with ids [9, 7, 4] and current 7, index is 1, so id 4 is tried first; the
        // result is null when current is last or every later header is edited.
        if (index >= 0) {
            if (index >= mailMessageIds.size() - 1) {
                return null;
            } else {
                for (int i = index + 1; i < mailMessageIds.size(); i++) {
                    HeaderInfo item = getHeaderInfo(messagesController, mailMessageIds.get(i));
                    if (!editorFactory.isHeaderEdited(item)) {
                        return item;
                    }
                }
                return null;
            }
        } else {
            // When current is missing, ~index gives the insertion point: current 5 yields -3,
            // position 2, id 4, while current 2 yields position 3, past the end, so null. The
            // edited state is not checked in this branch.
            int insertionIndex = ~index;
            return insertionIndex <= mailMessageIds.size() - 1 ? getHeaderInfo(messagesController, mailMessageIds.get(insertionIndex)) : null;
        }
    }

}
