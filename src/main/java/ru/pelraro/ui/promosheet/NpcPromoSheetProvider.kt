/*
 * Chooses whether to show the NPC promo and with which texts. isPromoAvailable reads the user
 * security data and accepts only a non-empty, all-digit type other than "0". It then finds a
 * configured group that lists the type and asks the period manager whether that group is due.
 * createSheet and onPromoShown use the stored data and group name, so they expect isPromoAvailable
 * to have run first.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import android.text.TextUtils
import com.my.mail.R
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.readUserSecurity

class NpcPromoSheetProvider(
    private val appContext: Context,
    private val npcPromoConfig: Configuration.NpcPromoConfig,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper
) : PromoSheetProvider {

    private var userSecurity: UserSecurityCommand.UserSecurity? = null
    private var lastGroupName: String = "NpcPromoSheet"

    companion object {}

    override fun createSheet(): PromoSheet {
        // Types "1" to "9" map to their own strings. Any other value, or no data, falls back to
        // the type 1 strings. For example, type "12" shows the type 1 texts while "12" is still
        // passed on as the type.
        val status = userSecurity?.let { us ->
            when (us.npcType) {
                "1" -> R.string.promo_npc_title_1 to R.string.promo_npc_subtitle_1
                "2" -> R.string.promo_npc_title_2 to R.string.promo_npc_subtitle_2
                "3" -> R.string.promo_npc_title_3 to R.string.promo_npc_subtitle_3
                "4" -> R.string.promo_npc_title_4 to R.string.promo_npc_subtitle_4
                "5" -> R.string.promo_npc_title_5 to R.string.promo_npc_subtitle_5
                "6" -> R.string.promo_npc_title_6 to R.string.promo_npc_subtitle_6
                "7" -> R.string.promo_npc_title_7 to R.string.promo_npc_subtitle_7
                "8" -> R.string.promo_npc_title_8 to R.string.promo_npc_subtitle_8
                "9" -> R.string.promo_npc_title_9 to R.string.promo_npc_subtitle_9
                else -> null
            }
        }
        val finalResources = status
            ?: (R.string.promo_npc_title_1 to R.string.promo_npc_subtitle_1)

        return NpcPromoSheet.create(
            appContext.getString(finalResources.first),
            appContext.getString(finalResources.second),
            userSecurity?.npcType ?: "1"
        )
    }

    override suspend fun isPromoAvailable(): Boolean {
        userSecurity = accountManagerWrapper.readUserSecurity(dataManager)
        val us = userSecurity
        if (us != null && us.npcType != "0"
            && us.npcType.isNotEmpty() && TextUtils.isDigitsOnly(us.npcType)) {
            return if (npcPromoConfig.isEnabled) {
                // find takes the first matching group, so a type listed in several groups uses
                // only the earliest one. No match gives false.
                npcPromoConfig.npcTypeGroups.find { group ->
                    group.allowedNpcTypes.contains(us.npcType.toInt())
                }?.let { group ->
                    lastGroupName = group.name
                    PromoSheetPeriodManager.isTimeToShow(appContext, group.name, group.customPeriod)
                } ?: false
            } else {
                false
            }
        }
        return false
    }

    override fun onPromoShown() {
        PromoSheetPeriodManager.markShown(appContext, lastGroupName)
    }
}
