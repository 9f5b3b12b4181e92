/*
 * Declares only an empty nested View interface, with no members.
 */
package ru.pelraro.ui.fragments.mailbox

interface AccountDrawerItemPresenter {
    interface View
}
