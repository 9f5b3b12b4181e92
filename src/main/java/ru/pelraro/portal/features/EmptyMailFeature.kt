package ru.pelraro.portal.features

/**
 * Every method is a no-op returning Unit; onNewEmail and onShareMailLink ignore their arguments. A
 * method added to MailFeature needs an override here unless MailFeature supplies a default.
 */
class EmptyMailFeature : MailFeature {
    override fun openInbox() = Unit
    override fun openFolders() = Unit
    override fun openSearch() = Unit
    override fun openSettings() = Unit
    override fun openAddressBook() = Unit
    override fun openDrafts() = Unit
    override fun openSent() = Unit
    override fun openSpam() = Unit
    override fun openTrash() = Unit
    override fun openArchive() = Unit
    override fun openUnread() = Unit
    override fun openFlagged() = Unit
    override fun openAttachments() = Unit
    override fun openFilters() = Unit
    override fun openSignature() = Unit
    override fun openAccounts() = Unit
    override fun openNotifications() = Unit
    override fun openSecurity() = Unit
    override fun openHelp() = Unit
    override fun openFeedback() = Unit
    override fun openAbout() = Unit
    override fun refreshMail() = Unit
    override fun syncMail() = Unit
    override fun markAllRead() = Unit
    override fun clearMailCache() = Unit
    override fun openMailList() = Unit
    override fun onNewEmail(newEmail: NewEmail) = Unit
    override fun onShareMailLink(sharedMailLink: String) = Unit
}
