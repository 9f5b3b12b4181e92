/*
 * Restores an owner's state from a saved Bundle that may be null.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle

interface AccessEventOwnerHolder<T> {
    fun restoreState(owner: T, savedInstanceState: Bundle?)
}
