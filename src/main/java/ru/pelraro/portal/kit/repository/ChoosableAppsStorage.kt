/*
 * Storage contract for the ordered id/chosen records, the forced positions already applied and the
 * user-defined-order flag, including whether that flag was ever written.
 */
package ru.pelraro.portal.kit.repository

interface ChoosableAppsStorage {

    val isUserDefinedOrder: Boolean

    val forcedPositions: Set<AppliedPositionDto>

    fun isInitialized(): Boolean

    fun load(): List<ChoosableAppStoreDto>

    fun saveApps(apps: List<ChoosableAppStoreDto>)

    fun saveForcedPositions(positions: Set<AppliedPositionDto>)

    fun setUserDefinedOrder(value: Boolean)

    fun hasUserDefinedOrder(): Boolean
}
