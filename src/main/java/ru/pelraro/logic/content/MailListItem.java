/*
 * A list entry with a comparable identifier, an integer raw id and grouping info. It accepts a
 * MailListItemVisitor and returns that visitor's result.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.RawId;

public interface MailListItem<ID extends Comparable<ID>> extends Identifier<ID>, RawId<Integer>, GroupingInfoHolder {

    <T> T acceptVisitor(MailListItemVisitor<T> visitor);
}
