/*
 * Stores the apps list, the applied forced positions and the user-defined-order flag in a private
 * SharedPreferences file under three fixed keys. The apps are kept as one serialized string and
 * the positions as a string set, each converted by the companion helpers of their DTOs. Every
 * write goes through apply(), so the change is visible in memory at once while the disk write
 * happens in the background.
 */
package ru.pelraro.portal.kit.repository

import android.content.Context
import ru.pelraro.portal.kit.repository.AppliedPositionDto.Companion.deserializeSet
import ru.pelraro.portal.kit.repository.AppliedPositionDto.Companion.serializeSet
import ru.pelraro.portal.kit.repository.ChoosableAppStoreDto.Companion.deserializeApps
import ru.pelraro.portal.kit.repository.ChoosableAppStoreDto.Companion.serialize
import ru.pelraro.util.log.Logger

class ChoosableAppsStorageImpl(
    context: Context,
    private val logger: Logger,
) : ChoosableAppsStorage {

    private val preferences = context.getSharedPreferences("portal_choosable_apps", Context.MODE_PRIVATE)

    override val isUserDefinedOrder: Boolean
        get() = preferences.getBoolean(USER_DEFINED_ORDER_KEY, false)

    /**
     * Reads an empty set when no positions were ever saved.
     */
    override val forcedPositions: Set<AppliedPositionDto>
        get() = preferences.getStringSet(FORCED_POSITIONS_KEY, LinkedHashSet())
            .deserializeSet(logger)

    /**
     * Tells a flag that was never written apart from one stored as false; isUserDefinedOrder
     * returns false in both cases.
     */
    override fun hasUserDefinedOrder(): Boolean = preferences.contains(USER_DEFINED_ORDER_KEY)

    override fun setUserDefinedOrder(value: Boolean) {
        preferences.edit()
            .putBoolean(USER_DEFINED_ORDER_KEY, value)
            .apply()
    }

    override fun saveApps(apps: List<ChoosableAppStoreDto>) {
        preferences.edit()
            .putString(CHOOSABLE_APPS_KEY, apps.serialize())
            .apply()
    }

    override fun saveForcedPositions(positions: Set<AppliedPositionDto>) {
        preferences.edit()
            .putStringSet(FORCED_POSITIONS_KEY, positions.serializeSet())
            .apply()
    }

    /**
     * Only the apps key is checked; stored positions or the flag alone do not count as
     * initialized.
     */
    override fun isInitialized(): Boolean {
        return preferences.contains(CHOOSABLE_APPS_KEY)
    }

    override fun load(): List<ChoosableAppStoreDto> {
        return preferences.getString(CHOOSABLE_APPS_KEY, "").deserializeApps()
    }

    private companion object {
        const val CHOOSABLE_APPS_KEY = "choosable_apps_key"
        const val FORCED_POSITIONS_KEY = "forced_positions_key"
        const val USER_DEFINED_ORDER_KEY = "user_defined_order_key"
    }
}
