package ru.pelraro.ui.fragments.mailbox.viewfilter

/**
 * The fragment calls this after the edit screen returns a new id or the edit menu item is tapped.
 */
interface ViewFilterPresenter {

    /**
     * Update the content of this filter
     */
    fun updateFilter(newFilterId: String)

    /**
     * User has requested to edit the filter
     */
    fun onEditClicked()

    /**
     * Implemented by the fragment; the presenter drives it from interactor state and events.
     */
    interface View {
        /**
         * Display the error message
         */
        fun showToast(message: String)

        /**
         * Show the email addresses which emails this filter has to apply to
         */
        fun showFromEmails(fromEmails: List<String>)

        /**
         * If required, move emails that satisfy the criteria to a specific folder.
         *
         * @param folderName Displayable name of the folder emails have to be moved to
         */
        fun showFolderName(folderName: String)

        /**
         * Whether emails that satisfy the criteria should be marked as read
         */
        fun setMarkAsRead(markAsRead: Boolean)

        /**
         * Open the screen to edit this filter
         */
        fun openEditFilter()
    }
}
