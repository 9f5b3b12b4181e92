/*
 * Turns mail folders into localized display names and sorts folders into kinds by comparing ids
 * with fixed values and, for some kinds, the folder's FolderType. Most companion checks come in
 * pairs: an id form, and an entry form that calls the id form and sometimes also accepts a
 * matching FolderType. getName runs entry-form checks first in a fixed order, then id-only checks,
 * and falls back to the folder's own name. Virtual-folder checks are handed to
 * VirtualFoldersContainer, and the trash id comes from MailBoxFolder.trashFolderId().
 */
package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.folder.R

/**
 * Reads id, name, folderType and isArchive through MailBoxFolderEntry; getName is the only member
 * it adds itself.
 */
abstract class ContextualMailBoxFolder : MailBoxFolderEntry {

    /**
     * The first match wins, so order matters: a folder with id 0 gets the inbox label even if its
     * FolderType says otherwise.
     */
    override fun getName(context: Context): String? {
        return when {
            isIncoming(this) -> context.getString(R.string.inbox_folder)
            isSpam(this) -> context.getString(R.string.spam_folder)
            isSent(this) -> context.getString(R.string.sent_folder)
            isDraft(this) -> context.getString(R.string.drafts_folder)
            // This entry form accepts TRASH but not CHILD_TRASH, so a CHILD_TRASH folder passes on
            // to isKidsTrash, which matches only id 500018.
            isDefaultTrash(this) -> context.getString(R.string.trash_folder)
            isOnCheck(this) -> context.getString(R.string.on_check_folder)
            isKidsTrash(this) -> context.getString(R.string.kids_trash_folder)
            isAllMail(this) -> context.getString(R.string.all_mail_folder)
            isVirtualUnread(this) -> context.getString(R.string.mailbox_all_unread)
            isVirtualFlagged(this) -> context.getString(R.string.mailbox_all_flagged)
            isVirtualWithAttachments(this) -> context.getString(R.string.mailbox_all_with_attachments)
            else -> {
                // From here on only the id is compared and FolderType is ignored.
                val id = this.id
                // If no id matches, the folder's own name is returned, and it may be null.
                when {
                    isOutbox(id) -> context.getString(R.string.outbox_folder)
                    isArchive(id) -> context.getString(R.string.archive_folder)
                    isSocials(id) -> context.getString(R.string.social_meta_thread_folder)
                    isDiscounts(id) -> context.getString(R.string.discounts_meta_thread_folder)
                    isStudy(id) -> context.getString(R.string.study_meta_thread_folder)
                    isGames(id) -> context.getString(R.string.games_meta_thread_folder)
                    isMailings(id) -> context.getString(R.string.newsletters_meta_thread_folder)
                    // Because this check uses the id alone, a folder typed TO_MYSELF under another
                    // id keeps its own name.
                    isToMyself(id) -> context.getString(R.string.to_myself_meta_thread_folder)
                    isNews(id) -> context.getString(R.string.news_meta_thread_folder)
                    isOfficialNews(id) -> context.getString(R.string.official_news_meta_thread_folder)
                    isReceipts(id) -> context.getString(R.string.receipts_meta_thread_folder)
                    isTemplate(id) -> context.getString(R.string.templates_folder)
                    isPersonalOrders(id) -> context.getString(R.string.personal_orders_meta_thread_folder)
                    isPersonalTravels(id) -> context.getString(R.string.personal_travels_meta_thread_folder)
                    else -> name
                }
            }
        }
    }

    companion object {
        /**
         * Example: id 500014 returns true, and getName on such a folder falls through the first
         * group to the outbox label.
         */
        @JvmStatic
        fun isOutbox(folderId: Long): Boolean {
            return folderId == 500014L
        }

        @JvmStatic
        fun isOutbox(folder: MailBoxFolderEntry): Boolean {
            return isOutbox(folder.id)
        }

        fun isNoFolder(folderId: Long): Boolean {
            return folderId == -1L
        }

        @JvmStatic
        fun isPersonalOrders(folderId: Long): Boolean {
            return folderId == 500023L
        }

        @JvmStatic
        fun isPersonalOrders(folder: MailBoxFolderEntry): Boolean {
            return isPersonalOrders(folder.id)
        }

        @JvmStatic
        fun isPersonalTravels(folderId: Long): Boolean {
            return folderId == 500024L
        }

        @JvmStatic
        fun isPersonalTravels(folder: MailBoxFolderEntry): Boolean {
            return isPersonalTravels(folder.id)
        }

        @JvmStatic
        fun isReceipts(folderId: Long): Boolean {
            return folderId == 500020L
        }

        fun isReceipts(folder: MailBoxFolderEntry): Boolean {
            return isReceipts(folder.id)
        }

        @JvmStatic
        fun isSent(folderId: Long): Boolean {
            return folderId == 500000L
        }

        /**
         * True for id 500000 or for any folder typed SENT, whatever its id.
         */
        @JvmStatic
        fun isSent(folder: MailBoxFolderEntry): Boolean {
            return isSent(folder.id) || folder.folderType == FolderType.SENT
        }

        @JvmStatic
        fun isSocials(folderId: Long): Boolean {
            return folderId == 500011L
        }

        fun isSocials(folder: MailBoxFolderEntry): Boolean {
            return isSocials(folder.id)
        }

        @JvmStatic
        fun isSpam(folderId: Long): Boolean {
            return folderId == 950L
        }

        @JvmStatic
        fun isSpam(folder: MailBoxFolderEntry): Boolean {
            return isSpam(folder.id) || folder.folderType == FolderType.SPAM
        }

        @JvmStatic
        fun isStudy(folderId: Long): Boolean {
            return folderId == 500021L
        }

        fun isStudy(folder: MailBoxFolderEntry): Boolean {
            return isStudy(folder.id)
        }

        /**
         * Only an id form exists, so entry callers must pass folder.id.
         */
        @JvmStatic
        fun isTemplate(folderId: Long): Boolean {
            return folderId == 500006L
        }

        @JvmStatic
        fun isToMyself(folderId: Long): Boolean {
            return folderId == 500015L
        }

        @JvmStatic
        fun isToMyself(folder: MailBoxFolderEntry): Boolean {
            return isToMyself(folder.id) || folder.folderType == FolderType.TO_MYSELF
        }

        @JvmStatic
        fun isTrash(folderId: Long): Boolean {
            return folderId == MailBoxFolder.trashFolderId()
        }

        /**
         * Wider than isDefaultTrash(folder), because it also accepts CHILD_TRASH.
         */
        @JvmStatic
        fun isTrash(folder: MailBoxFolderEntry): Boolean {
            return isTrash(folder.id) || folder.folderType == FolderType.TRASH || folder.folderType == FolderType.CHILD_TRASH
        }

        /**
         * Membership is decided entirely by VirtualFoldersContainer; no id is compared here.
         */
        @JvmStatic
        fun isVirtual(folderId: Long): Boolean {
            return VirtualFoldersContainer.isVirtualFolder(folderId)
        }

        @JvmStatic
        fun isVirtual(folder: MailBoxFolderEntry): Boolean {
            return isVirtual(folder.id)
        }

        @JvmStatic
        fun isVirtualFlagged(folderId: Long): Boolean {
            return VirtualFoldersContainer.isFlaggedVirtualFolder(folderId)
        }

        @JvmStatic
        fun isVirtualFlagged(folder: MailBoxFolderEntry): Boolean {
            return isVirtualFlagged(folder.id)
        }

        /**
         * Builds a new list in the original order, leaving the input untouched; an empty input
         * gives an empty list. Example: folders with ids 0, 500009 and 950 give a list holding 0
         * and 950.
         */
        @JvmStatic
        fun foldersWithoutAllMail(all: List<MailBoxFolder>): List<MailBoxFolder> {
            val filtered = mutableListOf<MailBoxFolder>()
            for (fold in all) {
                if (!isAllMail(fold)) {
                    filtered.add(fold)
                }
            }
            return filtered
        }

        @JvmStatic
        fun isVirtualUnread(folderId: Long): Boolean {
            return VirtualFoldersContainer.isUnreadVirtualFolder(folderId)
        }

        @JvmStatic
        fun isAllMail(folderId: Long): Boolean {
            return folderId == 500009L
        }

        @JvmStatic
        fun isVirtualUnread(folder: MailBoxFolderEntry): Boolean {
            return isVirtualUnread(folder.id)
        }

        @JvmStatic
        fun isAllMail(folder: MailBoxFolderEntry): Boolean {
            return isAllMail(folder.id)
        }

        @JvmStatic
        fun isVirtualWithAttachments(folderId: Long): Boolean {
            return VirtualFoldersContainer.isWithAttachmentsVirtualFolder(folderId)
        }

        @JvmStatic
        fun isArchive(folderId: Long): Boolean {
            return folderId == 500010L
        }

        @JvmStatic
        fun isVirtualWithAttachments(folder: MailBoxFolderEntry): Boolean {
            return isVirtualWithAttachments(folder.id)
        }

        /**
         * Reads the entry's isArchive flag and does not compare with id 500010, so its result can
         * differ from isArchive(id).
         */
        @JvmStatic
        fun isArchiveFolder(folder: MailBoxFolderEntry): Boolean {
            return folder.isArchive
        }

        /**
         * Trash is tested with isTrash, so folders typed CHILD_TRASH are also not regular.
         */
        fun isRegularFolder(folder: MailBoxFolderEntry): Boolean {
            return !isVirtual(folder) && !isSpam(folder) && !isTrash(folder)
        }

        @JvmStatic
        fun isDefaultTrash(folderId: Long): Boolean {
            return folderId == MailBoxFolder.trashFolderId()
        }

        /**
         * Its id test matches the one in isTrash; it differs from isTrash(folder) only by not
         * accepting CHILD_TRASH.
         */
        fun isDefaultTrash(folder: MailBoxFolderEntry): Boolean {
            return isTrash(folder.id) || folder.folderType == FolderType.TRASH
        }

        @JvmStatic
        fun isDiscounts(folderId: Long): Boolean {
            return folderId == 500012L
        }

        fun isDiscounts(folder: MailBoxFolderEntry): Boolean {
            return isDiscounts(folder.id)
        }

        @JvmStatic
        fun isDraft(folderId: Long): Boolean {
            return folderId == 500001L
        }

        @JvmStatic
        fun isDraft(folder: MailBoxFolderEntry): Boolean {
            return isDraft(folder.id) || folder.folderType == FolderType.DRAFTS
        }

        @JvmStatic
        fun isGames(folderId: Long): Boolean {
            return folderId == 500022L
        }

        fun isGames(folder: MailBoxFolderEntry): Boolean {
            return isGames(folder.id)
        }

        @JvmStatic
        fun isIncoming(folderId: Long): Boolean {
            return folderId == 0L
        }

        @JvmStatic
        fun isIncoming(folder: MailBoxFolderEntry): Boolean {
            return isIncoming(folder.id) || folder.folderType == FolderType.INBOX
        }

        @JvmStatic
        fun isKidsTrash(folderId: Long): Boolean {
            return folderId == 500018L
        }

        @JvmStatic
        fun isKidsTrash(folder: MailBoxFolderEntry): Boolean {
            return isKidsTrash(folder.id)
        }

        @JvmStatic
        fun isMailings(folderId: Long): Boolean {
            return folderId == 500013L
        }

        fun isMailings(folder: MailBoxFolderEntry): Boolean {
            return isMailings(folder.id)
        }

        /**
         * Matches eleven ids, by id only, so a folder typed TO_MYSELF under another id is not a
         * meta folder. Outbox, archive, template and all-mail ids are not included.
         */
        @JvmStatic
        fun isMetaFolder(folderId: Long): Boolean {
            return isSocials(folderId) || isDiscounts(folderId) || isMailings(folderId) || isToMyself(folderId) || isNews(folderId)
                    || isOfficialNews(folderId) || isStudy(folderId) || isGames(folderId) || isReceipts(folderId)
                    || isPersonalOrders(folderId) || isPersonalTravels(folderId)
        }

        @JvmStatic
        fun isNews(folderId: Long): Boolean {
            return folderId == 500016L
        }

        fun isNews(folder: MailBoxFolderEntry): Boolean {
            return isNews(folder.id)
        }

        @JvmStatic
        fun isOfficialNews(folderId: Long): Boolean {
            return folderId == 500019L
        }

        fun isOfficialNews(folder: MailBoxFolderEntry): Boolean {
            return isOfficialNews(folder.id)
        }

        @JvmStatic
        fun isOnCheck(folderId: Long): Boolean {
            return folderId == 500017L
        }

        @JvmStatic
        fun isOnCheck(folder: MailBoxFolderEntry): Boolean {
            return isOnCheck(folder.id)
        }
    }
}
