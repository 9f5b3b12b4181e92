/*
 * A listener that can be stored in Bundle arguments.
 */
package ru.pelraro.ui.addressbook

import java.io.Serializable

interface SerializableAddressBookListener : AddressBookFragmentListener, Serializable
