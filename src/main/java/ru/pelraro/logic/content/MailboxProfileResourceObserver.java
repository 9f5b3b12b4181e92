/*
 * Resource observer bound to MailboxProfile's item and directory content types, which it passes to
 * ResourceObserver on construction.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

public class MailboxProfileResourceObserver extends ResourceObserver {

    public MailboxProfileResourceObserver() {
        super(MailboxProfile.CONTENT_ITEM_TYPE, MailboxProfile.CONTENT_TYPE);
    }
}
