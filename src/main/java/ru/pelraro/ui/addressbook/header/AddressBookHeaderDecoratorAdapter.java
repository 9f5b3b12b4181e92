/*
 * Gives header decoration access to the list's total rows and its header, popular and contacts
 * offsets.
 */
package ru.pelraro.ui.addressbook.header;

public interface AddressBookHeaderDecoratorAdapter<C> extends HeaderDrawableDecorator {

    int getItemCount();

    int getHeaderCount();

    int getPopularStart();

    int getContactsStart();
}
