/*
 * Describes mail list items. Copies go through a copy visitor, and equality and hashing add a
 * reminder visitor's result to the inherited comparison.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

import ru.pelraro.logic.content.HasReminderVisitor;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemCopyVisitor;

public class MailListItemDescriptor extends BaseFieldDescriptor<MailListItem<?>> {

    /**
     * One visitor of each kind is held per descriptor and reused for every call.
     */
    private final MailListItemCopyVisitor copyVisitor = new MailListItemCopyVisitor();
    private final HasReminderVisitor reminderVisitor = new HasReminderVisitor();

    @Override
    public MailListItem<?> copy(MailListItem<?> item) {
        return item.acceptVisitor(copyVisitor);
    }

    @Override
    public boolean equals(MailListItem<?> lhs, MailListItem<?> rhs) {
        // Items must also give identical (==) reminder visitor results, and hashCode mixes in that
        // same result so that equal items keep equal hashes.
        return super.equals(lhs, rhs)
                && (lhs.acceptVisitor(reminderVisitor) == rhs.acceptVisitor(reminderVisitor));
    }

    @Override
    public int hashCode(MailListItem<?> item) {
        return Objects.hash(super.hashCode(item), item.acceptVisitor(reminderVisitor));
    }

    @Override
    public String describe(MailListItem<?> item) {
        return item.getId().toString();
    }
}
