/*
 * Extends the base field comparison for mail thread representations with the reminder flag, the
 * thread's order items and its statement status metadata. Copies are made with the copy
 * constructor. A null thread or null field hashes as 0, so representations that both lack these
 * fields stay equal and hash alike.
 */
package ru.pelraro.logic.eventcache.descriptor

import ru.pelraro.data.entities.MailThreadRepresentation
import java.util.Objects

class RepresentationDescriptor : BaseFieldDescriptor<MailThreadRepresentation>() {
    override fun copy(item: MailThreadRepresentation) = MailThreadRepresentation(item)

    override fun equals(thisItem: MailThreadRepresentation, otherItem: MailThreadRepresentation) =
        super.equals(thisItem, otherItem)
                && thisItem.hasReminder() == otherItem.hasReminder()
                && thisItem.mailThread?.orderItems == otherItem.mailThread?.orderItems
                && thisItem.mailThread?.statementStatusesMeta == otherItem.mailThread?.statementStatusesMeta

    override fun hashCode(item: MailThreadRepresentation) = Objects.hash(super.hashCode(item),
        item.hasReminder(), item.mailThread?.orderItems ?: 0, item.mailThread?.statementStatusesMeta ?: 0)
}
