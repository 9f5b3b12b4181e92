/*
 * Declares the search screen's menu hooks: inflating the menu, adjusting it against a multiselect
 * controller, and handling a selected item with a Boolean result.
 */
package ru.pelraro.search.metasearch.ui

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

interface SearchMenuConfigurator {

    fun inflateMenu(
        menu: Menu,
        inflater: MenuInflater
    )

    fun configureMenu(menu: Menu, controller: MailMultiselectController)

    fun onMenuItemSelected(
        item: MenuItem,
        controller: MailMultiselectController,
        context: Context
    ): Boolean
}
