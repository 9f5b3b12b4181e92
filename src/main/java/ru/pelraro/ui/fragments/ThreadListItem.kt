package ru.pelraro.ui.fragments

/**
 * A row of a mail or thread list, as handed to the item click listeners of the list's view type
 * factories.
 */
interface ThreadListItem
