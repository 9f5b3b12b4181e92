/*
 * Declares SystemContactsInteractor as an empty class with no members.
 */
package ru.pelraro.system.addressbook.domain.interactor

class SystemContactsInteractor
