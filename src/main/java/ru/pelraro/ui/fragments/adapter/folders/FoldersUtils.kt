package ru.pelraro.ui.fragments.adapter.folders

import android.content.res.Resources
import android.view.View

import com.my.mail.R

import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry

/**
 * The first matching branch wins, so order matters: a restricted folder shows the lock even if it
 * is also inbox or trash. All-mail and archive share one icon, and anything unmatched gets the
 * generic folder icon.
 */
fun getFolderIcon(folder: MailBoxFolderEntry): Int = with(ContextualMailBoxFolder) {
    when {
        folder.isAccessRestricted -> R.drawable.leeloo_ic_folder_lock
        folder.isIncoming -> R.drawable.leeloo_ic_folder_inbox
        folder.isSpam -> R.drawable.leeloo_ic_folder_spam
        folder.isSent -> R.drawable.leeloo_ic_folder_sent
        folder.isDraft -> R.drawable.leeloo_ic_folder_drafts
        folder.isTrash -> R.drawable.leeloo_ic_folder_trash
        folder.isAllMail || folder.isArchiveFolder -> R.drawable.leeloo_ic_folder_archive
        folder.isVirtualFlagged -> R.drawable.leeloo_ic_folder_flagged
        folder.isVirtualUnread -> R.drawable.leeloo_ic_folder_unread
        folder.isVirtualWithAttachments -> R.drawable.leeloo_ic_folder_attachments
        folder.isDiscounts -> R.drawable.ic_folder_discounts
        folder.isStudy -> R.drawable.leeloo_ic_folder_study
        folder.isGames -> R.drawable.leeloo_ic_folder_games
        folder.isMailings -> R.drawable.leeloo_ic_folder_mailings
        folder.isSocials -> R.drawable.leeloo_ic_folder_users
        folder.isOutbox -> R.drawable.leeloo_ic_folder_outbox
        folder.isToMyself -> R.drawable.leeloo_ic_folder_to_myself
        folder.isNews -> R.drawable.leeloo_ic_folder_news
        folder.isOfficialNews -> R.drawable.leeloo_ic_folder_official_news
        folder.isReceipts -> R.drawable.leeloo_ic_folder_receipts
        folder.isPersonalOrders -> R.drawable.leeloo_ic_folder_personal_orders
        folder.isPersonalTravels -> R.drawable.leeloo_ic_folder_personal_travels
        folder.isOnCheck -> R.drawable.leeloo_ic_folder_on_check
        // Kids trash is checked only after all other folder kinds
        folder.isKidsTrash -> R.drawable.leeloo_ic_folder_trash
        else -> R.drawable.leeloo_ic_folder
    }
}

fun getNestingPadding(resources: Resources, maxNestingFoldersLevel: Int, folderNestingLevel: Int): Int {
    // Levels deeper than the maximum are clamped, so deep subfolders stop indenting further.
    val folderNestingLevelCorrected = folderNestingLevel.coerceAtMost(maxNestingFoldersLevel)
    // getDimension returns a float and toInt truncates it, while getDimensionPixelSize below
    // rounds.
    val subFolderPadding = resources.getDimension(R.dimen.subfolder_padding).toInt()
    val dialogPadding: Int = resources.getDimensionPixelSize(R.dimen.dialog_padding)
    // Example: dialog padding 16px, subfolder padding 12px, max 2, level 5 gives 16 + 2 * 12 =
    // 40px. Level 0 gives just the dialog padding.
    return dialogPadding + (folderNestingLevelCorrected * subFolderPadding)
}

/**
 * Only system and virtual folders get their own tag. User folders all share the usual-folder tag.
 */
fun setFolderTag(folder: MailBoxFolderEntry, v: View) {
    val res = v.resources
    with(v){
        val tag = with(ContextualMailBoxFolder) {
            when {
                folder.isIncoming -> res.getString(R.string.tag_inbox_folder)
                folder.isDraft -> res.getString(R.string.tag_drafts_folder)
                folder.isSent -> res.getString(R.string.tag_sent_folder)
                folder.isSpam -> res.getString(R.string.tag_spam_folder)
                folder.isTrash -> res.getString(R.string.tag_trash_folder)
                folder.isOnCheck -> res.getString(R.string.tag_on_check_folder)
                folder.isKidsTrash -> res.getString(R.string.tag_kids_trash_folder)
                folder.isAllMail -> res.getString(R.string.tag_all_mail_folder)
                folder.isVirtualFlagged -> res.getString(R.string.tag_flagged_folder)
                folder.isVirtualUnread -> res.getString(R.string.tag_unread_folder)
                folder.isVirtualWithAttachments -> res.getString(R.string.tag_with_attachments_folder)
                else -> res.getString(R.string.tag_usual_folder)
            }
        }
        // Stored under folder_tag_key rather than the default tag, so other uses of the plain view
        // tag are unaffected.
        setTag(R.id.folder_tag_key, tag)
    }
}
