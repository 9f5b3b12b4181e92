/*
 * Keeps an ordered list of tab apps, each marked chosen or not, in line with the apps that
 * appsRepository currently shows, and persists it through ChoosableAppsStorage. At construction it
 * either seeds storage with the default ordering or restores the stored list. In that second case
 * it reconciles the list with added and removed apps and applies each forced position once per
 * (appId, position) pair. sortApps fixes the group order after each rebuild and each save.
 * appsById caches the chosen adapters that getVisibleTabApps hands out, and saveChosenApps
 * persists a new choice and then notifies the listeners.
 */
package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.repository.AppliedPositionDto.Companion.fromMapEntry
import ru.pelraro.util.log.Logger

class ChoosableAppsRepositoryImpl(
    private val appsRepository: AppsRepository,
    private val permanentApps: List<String>,
    private val baseAppId: String,
    private val choosableAppsStorage: ChoosableAppsStorage,
    private val logger: Logger,
    appForcedPositions: Map<String, Int>,
    private val lastAppId: String?,
) : ChoosableAppsRepository {

    /**
     * Holds only chosen apps, keyed by id in list order. getVisibleTabApps returns this same map,
     * so callers see it change whenever updateAppsById clears and refills it.
     */
    private val appsById = LinkedHashMap<String, TabAppAdapter>()

    /**
     * A set, so a repeated registration is ignored; listeners are notified in the order they were
     * registered.
     */
    private val listeners = LinkedHashSet<AppsRepository.AppsListener>()

    private var choosableApps: MutableList<ChoosableApp>

    /**
     * When true, a stored custom order is kept over the default one at startup. Only the hide
     * setter assigns it, and saveChosenApps writes it to storage.
     */
    var userDefinedOrder = false
        private set

    init {
        // The storage counts as initialized once an apps list has been saved. The first run
        // therefore writes the defaults and stores the flag as false.
        if (!choosableAppsStorage.isInitialized()) {
            logger.info("Initialize apps storage")
            choosableApps = buildDefaultApps()
            choosableAppsStorage.saveApps(choosableApps.toStoreDtos())
            choosableAppsStorage.setUserDefinedOrder(false)
        } else {
            var loadedApps = choosableAppsStorage.load().restoreApps()
            val defaultApps = buildDefaultApps()
            // A flag that was never written, together with a list that differs from the defaults,
            // is treated as a custom order, so the flag is stored as true. The comparison is
            // element by element, so any difference in id, order, chosen state or restored tab
            // data counts.
            if (!choosableAppsStorage.hasUserDefinedOrder() && loadedApps != defaultApps) {
                logger.info("Keep user defined order")
                setHideMarusiaInTabs(true)
                choosableAppsStorage.setUserDefinedOrder(true)
            }
            // The field follows the stored flag, which the branch above may have just set.
            setHideMarusiaInTabs(choosableAppsStorage.isUserDefinedOrder)
            if (loadedApps == defaultApps) {
                logger.info("Apps list was not changed")
                // The list is untouched, so every configured position is only recorded as already
                // applied and nothing moves. Those positions will then not be forced on later
                // starts.
                mergeForcedPositions(appForcedPositions)
            } else if (userDefinedOrder) {
                logger.info("Use user defined apps list")
                // For a custom order, apps are first added or removed to match what is visible,
                // and then the positions not yet applied are forced.
                loadedApps = loadedApps.syncStoredApps().applyForcedPositions(appForcedPositions)
            } else {
                logger.info("Use default apps list")
                mergeForcedPositions(appForcedPositions)
                // The stored list is dropped for the defaults, but the positions are still
                // recorded so they are not forced later.
                loadedApps = defaultApps
            }
            choosableApps = loadedApps
        }

        // The app whose id equals lastAppId is moved to the end and marked not movable, and the
        // list is saved. If no app matches, nothing changes and nothing is saved.
        lastAppId?.let { lastOkAppId ->
            choosableApps
                .firstOrNull { app -> app.appId == lastOkAppId }
                ?.let {
                    choosableApps.remove(it)
                    choosableApps.add(it.copy(isMovable = false))
                    choosableAppsStorage.saveApps(choosableApps.toStoreDtos())
                }
        }

        updateAppsById(choosableApps)
    }

    private fun MutableList<ChoosableApp>.syncStoredApps(): MutableList<ChoosableApp> {
        val addedApps = findNewApps(this)
        val removedApps = findGoneApps(this)
        logger.info("Apps loaded: ${addedApps.size} added, ${removedApps.size} gone")
        // If nothing was added or removed, the same list is returned and storage is not written.
        if (addedApps.isEmpty() && removedApps.isEmpty()) {
            return this
        }

        // remove or append apps
        val updatedApps = removeGoneApps(this, removedApps).appendNewApps(addedApps).sortApps()
        choosableAppsStorage.saveApps(updatedApps.toStoreDtos())
        return updatedApps
    }

    private fun MutableList<ChoosableApp>.appendNewApps(
        addedApps: List<ChoosableApp>,
    ): MutableList<ChoosableApp> {
        // A copy is made before adding, so the receiver list is left unchanged.
        var updatedApps = this
        if (addedApps.isNotEmpty()) {
            updatedApps = updatedApps.toMutableList()
            updatedApps.addAll(addedApps)
        }
        return updatedApps
    }

    /**
     * Выставляет принудительные позиции, которые ещё не были применены.
     */
    private fun MutableList<ChoosableApp>.applyForcedPositions(
        forcedPositions: Map<String, Int>,
    ): MutableList<ChoosableApp> {
        if (forcedPositions.isEmpty()) return this

        val appliedPositions = choosableAppsStorage.forcedPositions.toMutableSet()

        forcedPositions.forEach { (appId, position) ->
            val appliedPosition = AppliedPositionDto(appId, position)
            // Pairs are compared whole, so a new position for an app that was forced before counts
            // as not yet applied.
            if (!appliedPositions.contains(appliedPosition)) {
                this.firstOrNull { it.appId == appId }?.let { app ->
                    if (app.isChosen) {
                        // Позиция не может быть раньше постоянных вкладок
                        val index = appliedPosition.position.coerceIn(permanentApps.size, this.size - 1)
                        logger.info("Force position $index for ${appliedPosition.appId}")
                        // Example: with two permanent apps and six entries, position 0 becomes
                        // index 2 and position 10 becomes index 5. The app is removed and then
                        // inserted at that index.
                        this.remove(app)
                        this.add(index, app)
                    } else {
                        logger.info("Position for ${appliedPosition.appId} will not be forced, app is disabled")
                    }
                    // The pair is recorded even for a disabled app, replacing any older pair with
                    // the same id, so it is not retried. When the app is not found, nothing is
                    // recorded and the position is tried again on the next start.
                    appliedPositions.removeAll { it.appId == appliedPosition.appId }
                    appliedPositions += appliedPosition
                } ?: logger.info("Position for ${appliedPosition.appId} was not forced, app not found")
            }
        }
        // Both the applied set and the reordered list are saved, even when every position was
        // already applied.
        choosableAppsStorage.saveForcedPositions(appliedPositions)
        choosableAppsStorage.saveApps(this.toStoreDtos())
        return this
    }

    /**
     * The defaults are every visible tab app, each chosen and sorted into groups.
     */
    private fun buildDefaultApps() =
        appsRepository.getVisibleTabApps().map { toChoosableApp(it.value) }.sortApps()

    /**
     * Returns the stored apps whose ids are no longer among the visible tab apps.
     */
    private fun findGoneApps(storedApps: List<ChoosableApp>): MutableList<ChoosableApp> {
        val visibleApps = appsRepository.getVisibleTabApps()
        return storedApps.filter {
            return@filter !visibleApps.containsKey(it.appId)
        }.toMutableList()
    }

    /**
     * Returns the visible apps whose ids are not stored, built as new chosen entries.
     */
    private fun findNewApps(storedApps: List<ChoosableApp>): MutableList<ChoosableApp> {
        val storageApps = storedApps.map { it.appId }.toSet()
        val visibleApps = appsRepository.getVisibleTabApps()
        return visibleApps.filterKeys { it !in storageApps }.values.map { toChoosableApp(it) }
            .toMutableList()
    }

    private fun removeGoneApps(
        apps: MutableList<ChoosableApp>,
        removedApps: List<ChoosableApp>,
    ): MutableList<ChoosableApp> {
        var updatedApps = apps
        if (removedApps.isNotEmpty()) {
            val removedAppsIds = removedApps.map { it.appId }.toSet()
            updatedApps = updatedApps.filter { !removedAppsIds.contains(it.appId) }.toMutableList()
        }
        return updatedApps
    }

    /**
     * Stored pairs are overridden per id by the configured ones. All of them are then saved as
     * applied, without moving any app.
     */
    private fun mergeForcedPositions(forcedPositions: Map<String, Int>) {
        val appliedPositions = choosableAppsStorage.forcedPositions.associate { applied ->
            applied.appId to applied.position
        }.toMutableMap()
        appliedPositions.putAll(forcedPositions)
        choosableAppsStorage.saveForcedPositions(appliedPositions.entries.map { it.fromMapEntry() }.toSet())
    }

    /**
     * Permanent apps get false in both customizable arguments, and every app built here starts
     * chosen.
     */
    private fun toChoosableApp(app: TabAppAdapter): ChoosableApp {
        val isCustomizable = !permanentApps.contains(app.getAppId())
        return ChoosableApp(
            app.getAppId(),
            app.getTabPosition(),
            app.getTabIndex(),
            isCustomizable,
            isCustomizable,
            true,
            app.getTabName(),
        )
    }

    /**
     * Returns null for an id that is no longer visible, so restoreApps drops it. Only isChosen
     * comes from storage; the tab name and positions are read fresh from the repository.
     */
    private fun ChoosableAppStoreDto.restoreApp(): ChoosableApp? {
        return appsRepository.getVisibleTabApps()[appId]?.let {
            val isCustomizable = !permanentApps.contains(appId)
            ChoosableApp(
                appId,
                it.getTabPosition(),
                it.getTabIndex(),
                isCustomizable,
                isCustomizable,
                isChosen,
                it.getTabName(),
            )
        }
    }

    private fun List<ChoosableAppStoreDto>.restoreApps(): MutableList<ChoosableApp> {
        return mapNotNull { it.restoreApp() }.toMutableList()
    }

    /**
     * Only the id and the chosen state are stored; the order is carried by the position in the
     * list.
     */
    private fun List<ChoosableApp>.toStoreDtos(): List<ChoosableAppStoreDto> {
        return map { ChoosableAppStoreDto(appId = it.appId, isChosen = it.isChosen) }
    }

    private fun updateAppsById(chosenApps: List<ChoosableApp>) {
        val chosenAppIds = chosenApps.filter { it.isChosen }.map { it.appId }.toList()
        val visibleApps = appsRepository.getVisibleTabApps()
        // The non-null assertion requires every chosen id to be present among the visible tab
        // apps.
        val updatedApps = chosenAppIds
            .map { it to visibleApps[it]!! }
            .toMap()
        appsById.clear()
        appsById.putAll(updatedApps)
    }

    /**
     * Splits the apps into the base app, permanent apps, chosen apps and the rest, keeping the
     * incoming order within each group. Example: [C chosen, X unchosen, P permanent, B base]
     * becomes [B, P, C, X].
     */
    private fun List<ChoosableApp>.sortApps(): MutableList<ChoosableApp> {
        val baseApps = mutableListOf<ChoosableApp>()
        val permanentAppList = mutableListOf<ChoosableApp>()
        val chosenApps = mutableListOf<ChoosableApp>()
        val otherApps = mutableListOf<ChoosableApp>()
        forEach {
            when {
                it.appId == baseAppId -> baseApps.add(it)
                permanentApps.contains(it.appId) -> permanentAppList.add(it)
                it.isChosen -> chosenApps.add(it)
                else -> otherApps.add(it)
            }
        }
        return mutableListOf<ChoosableApp>().apply {
            addAll(baseApps)
            addAll(permanentAppList)
            addAll(chosenApps)
            addAll(otherApps)
        }
    }

    override fun setHideMarusiaInTabs(hide: Boolean) {
        userDefinedOrder = hide
    }

    override fun getTabApps(): LinkedHashMap<String, out TabAppAdapter> =
        appsRepository.getTabApps()

    /**
     * The new list is sorted, the cached map is rebuilt and both the list and the current flag are
     * saved before listeners are told.
     */
    override fun saveChosenApps(chosenApps: List<ChoosableApp>) {
        this.choosableApps.clear()
        this.choosableApps.addAll(chosenApps.sortApps())
        updateAppsById(this.choosableApps)
        choosableAppsStorage.saveApps(this.choosableApps.toStoreDtos())
        choosableAppsStorage.setUserDefinedOrder(userDefinedOrder)
        listeners.forEach { it.onAppsChanged() }
    }

    /**
     * Returns a copy, so callers can change it without affecting the stored state.
     */
    override fun getChosenApps(): MutableList<ChoosableApp> =
        ArrayList(choosableApps)

    override fun getApps(): LinkedHashMap<String, AppAdapter> =
        appsRepository.getApps()

    override fun addListener(listener: AppsRepository.AppsListener) {
        listeners.add(listener)
    }

    override fun getAllApps(): LinkedHashMap<String, AppAdapter> =
        appsRepository.getAllApps()

    override fun removeListener(listener: AppsRepository.AppsListener) {
        listeners.remove(listener)
    }

    override fun getVisibleTabApps(): LinkedHashMap<String, TabAppAdapter> = appsById
}
