/*
 * Empty abstract type in the address book UI package; declares no members.
 */
package ru.pelraro.ui.addressbook;

public abstract class AddressBookBase {
}
