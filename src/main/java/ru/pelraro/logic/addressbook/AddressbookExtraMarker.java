/*
 * Empty abstract base with no members; it adds no state or behavior.
 */
package ru.pelraro.logic.addressbook;

public abstract class AddressbookExtraMarker {
}
