/*
 * Holds one address book name in a static field, so every caller in the process reads and writes
 * the same value; it stays null until the setter is first called.
 */
package ru.pelraro.system.addressbook.domain;

public class SystemAddressBookConfig {

    private static String addressBookName;

    public static String getAddressBookName() {
        return addressBookName;
    }

    public static void setAddressBookName(String addressBookName) {
        SystemAddressBookConfig.addressBookName = addressBookName;
    }
}
