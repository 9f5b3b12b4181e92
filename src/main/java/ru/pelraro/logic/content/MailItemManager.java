/*
 * Opens an Editor over the mail items with the given string ids.
 */
package ru.pelraro.logic.content;

public interface MailItemManager {
    Editor editItems(String[] mailIds);
}
