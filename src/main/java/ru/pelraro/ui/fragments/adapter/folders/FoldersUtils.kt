/*
 * Picks the icon drawable for a folder entry, computes the left padding for its nesting depth, and
 * attaches a string tag to a row view that names the folder's kind. Both mappings test the
 * ContextualMailBoxFolder predicates in a fixed order and take the first one that matches, so the
 * order decides the result when a folder fits more than one kind. BaseFoldersHolder.bind calls all
 * three functions each time it binds a folder row.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.content.res.Resources
import android.view.View

import com.my.mail.R

import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry

/**
 * The access-restricted check comes before every kind, so a restricted inbox shows the lock icon
 * rather than the inbox icon. All-mail and archive folders share the archive icon, trash and kids
 * trash share the trash icon, and a folder that matches no predicate gets the plain folder icon.
 */
fun getFolderIcon(folder: MailBoxFolderEntry): Int = with(ContextualMailBoxFolder) {
    when {
        folder.isAccessRestricted -> R.drawable.leeloo_ic_folder_lock
        ContextualMailBoxFolder.isIncoming(folder) -> R.drawable.leeloo_ic_folder_inbox
        ContextualMailBoxFolder.isSpam(folder) -> R.drawable.leeloo_ic_folder_spam
        ContextualMailBoxFolder.isSent(folder) -> R.drawable.leeloo_ic_folder_sent
        ContextualMailBoxFolder.isDraft(folder) -> R.drawable.leeloo_ic_folder_drafts
        ContextualMailBoxFolder.isTrash(folder) -> R.drawable.leeloo_ic_folder_trash
        ContextualMailBoxFolder.isAllMail(folder) || ContextualMailBoxFolder.isArchiveFolder(folder) -> R.drawable.leeloo_ic_folder_archive
        ContextualMailBoxFolder.isVirtualFlagged(folder) -> R.drawable.leeloo_ic_folder_flagged
        ContextualMailBoxFolder.isVirtualUnread(folder) -> R.drawable.leeloo_ic_folder_unread
        ContextualMailBoxFolder.isVirtualWithAttachments(folder) -> R.drawable.leeloo_ic_folder_attachments
        ContextualMailBoxFolder.isDiscounts(folder) -> R.drawable.ic_folder_discounts
        ContextualMailBoxFolder.isStudy(folder) -> R.drawable.leeloo_ic_folder_study
        ContextualMailBoxFolder.isGames(folder) -> R.drawable.leeloo_ic_folder_games
        ContextualMailBoxFolder.isMailings(folder) -> R.drawable.leeloo_ic_folder_mailings
        ContextualMailBoxFolder.isSocials(folder) -> R.drawable.leeloo_ic_folder_users
        ContextualMailBoxFolder.isOutbox(folder) -> R.drawable.leeloo_ic_folder_outbox
        ContextualMailBoxFolder.isToMyself(folder) -> R.drawable.leeloo_ic_folder_to_myself
        ContextualMailBoxFolder.isNews(folder) -> R.drawable.leeloo_ic_folder_news
        ContextualMailBoxFolder.isOfficialNews(folder) -> R.drawable.leeloo_ic_folder_official_news
        ContextualMailBoxFolder.isReceipts(folder) -> R.drawable.leeloo_ic_folder_receipts
        ContextualMailBoxFolder.isPersonalOrders(folder) -> R.drawable.leeloo_ic_folder_personal_orders
        ContextualMailBoxFolder.isPersonalTravels(folder) -> R.drawable.leeloo_ic_folder_personal_travels
        ContextualMailBoxFolder.isOnCheck(folder) -> R.drawable.leeloo_ic_folder_on_check
        // Kids trash is checked only after all other folder kinds
        ContextualMailBoxFolder.isKidsTrash(folder) -> R.drawable.leeloo_ic_folder_trash
        else -> R.drawable.leeloo_ic_folder
    }
}

/**
 * Only the upper bound is clamped: with max 3 and level 5 the level becomes 3, and with a 16px
 * dialog padding and a 12px subfolder step the result is 16 + 3 * 12 = 52px. A level below the
 * maximum passes through unchanged.
 */
fun getNestingPadding(resources: Resources, maxNestingFoldersLevel: Int, folderNestingLevel: Int): Int {
    val folderNestingLevelCorrected = folderNestingLevel.coerceAtMost(maxNestingFoldersLevel)
    // getDimension returns a float, and toInt truncates it, while getDimensionPixelSize on the
    // next line rounds to whole pixels, so the two dimensions are converted differently.
    val subFolderPadding = resources.getDimension(R.dimen.subfolder_padding).toInt()
    val dialogPadding: Int = resources.getDimensionPixelSize(R.dimen.dialog_padding)
    return dialogPadding + (folderNestingLevelCorrected * subFolderPadding)
}

/**
 * The check order here differs from getFolderIcon. There is no access-restricted case, so a
 * restricted inbox still gets the inbox tag. Kids trash is tested before all mail rather than
 * last. Archive and the topical folders fall through to the usual-folder tag.
 */
fun setFolderTag(folder: MailBoxFolderEntry, v: View) {
    val res = v.resources
    with(v){
        val tag = with(ContextualMailBoxFolder) {
            when {
                ContextualMailBoxFolder.isIncoming(folder) -> res.getString(R.string.tag_inbox_folder)
                ContextualMailBoxFolder.isDraft(folder) -> res.getString(R.string.tag_drafts_folder)
                ContextualMailBoxFolder.isSent(folder) -> res.getString(R.string.tag_sent_folder)
                ContextualMailBoxFolder.isSpam(folder) -> res.getString(R.string.tag_spam_folder)
                ContextualMailBoxFolder.isTrash(folder) -> res.getString(R.string.tag_trash_folder)
                ContextualMailBoxFolder.isOnCheck(folder) -> res.getString(R.string.tag_on_check_folder)
                ContextualMailBoxFolder.isKidsTrash(folder) -> res.getString(R.string.tag_kids_trash_folder)
                ContextualMailBoxFolder.isAllMail(folder) -> res.getString(R.string.tag_all_mail_folder)
                ContextualMailBoxFolder.isVirtualFlagged(folder) -> res.getString(R.string.tag_flagged_folder)
                ContextualMailBoxFolder.isVirtualUnread(folder) -> res.getString(R.string.tag_unread_folder)
                ContextualMailBoxFolder.isVirtualWithAttachments(folder) -> res.getString(R.string.tag_with_attachments_folder)
                else -> res.getString(R.string.tag_usual_folder)
            }
        }
        // The keyed setTag stores the value beside the view's plain tag instead of replacing it.
        // Android requires the key to be a resource id and throws IllegalArgumentException
        // otherwise.
        setTag(R.id.folder_tag_key, tag)
    }
}
