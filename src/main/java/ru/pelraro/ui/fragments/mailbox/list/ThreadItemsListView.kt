/*
 * Thread list view that can show a thread or hide its details.
 */
package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.data.entities.ThreadModel

interface ThreadItemsListView : ItemsListView {
    fun hideThreadDetails()
    fun showThread(threadModel: ThreadModel)
}
