/*
 * A variant of the xmail migration sheet opened from a menu: its secondary button closes the
 * sheet, and it logs its own shown event.
 */
package ru.pelraro.ui.promosheet.xmailmigration

import android.os.Bundle
import com.my.mail.R

class XmailMigrationPromoSheetHelp : XmailMigrationPromoSheet() {

    override val secondaryButtonTextRes: Int?
        get() = R.string.xmail_migration_promo_close_button_text

    /**
     * Going through onCloseAction also logs the cancel event.
     */
    override fun onSecondaryAction() {
        onCloseAction()
    }

    override fun getAnalyticsSource(): String = "menu_Item"

    override fun getLoginSource(): String = "xmail-account-settings-fullscreen"

    /**
     * Logged in every onCreate, so a recreated fragment reports another showing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.onXmailMigrationPromoShown("menu_Item")
    }

    companion object
}
