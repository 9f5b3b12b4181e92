/*
 * List descriptor for mail items whose description reports only the count, so three items give
 * "mailItemsSize = 3".
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.List;

import ru.pelraro.logic.content.MailListItem;

public class MailItemsListDescriptor extends ListFieldDescriptor<MailListItem<?>> {

    public MailItemsListDescriptor() {
        super(new MailListItemDescriptor());
    }

    @Override
    public String describe(List<MailListItem<?>> items) {
        return "mailItemsSize = " + items.size();
    }
}
