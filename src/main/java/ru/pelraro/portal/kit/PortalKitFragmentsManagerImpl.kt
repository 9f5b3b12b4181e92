/*
 * Keeps app fragments in one container: it adds a fragment the first time an app is requested and
 * after that hides and shows the existing ones, tagging each fragment with its app ID.
 * replaceService drives each switch. It looks up the fragment by tag, creates one through
 * addNewAppFragment or reuses one through selectAppFragment, attaches the host UI and then trims.
 * activeAppIds holds IDs from least to most recently shown, and trimFragments evicts from its
 * front. currentAppId names the fragment that owns the container, while shownAppId stops
 * onAppShown and onReleased from repeating for the same show. The state callbacks persist the
 * first two, and onStart and onStop re-notify the current app.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import ru.pelraro.portal.app.adapter.HostUiProvider
import ru.pelraro.portal.app.adapter.Priority
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.util.log.Logger

/**
 * Менеджер фрагментов, который управляет показом приложений
 *
 * @param maxFragmentsCount максимальное значение количества фрагментов в менеджере
 * @param containerId идентификатор контейнера для фрагментов
 * @param fragmentManager менеджер фрагментов
 * @param repository репозиторий с приложениями
 * @param appHost хост, который уведомляется об изменениях состояния приложений
 * @param hostUiProvider предоставляет ui хоста
 * @param tracker трекер переключения приложений
 * @param appPrefetcher обработчик предзагрузки приложений
 * @param logger логгер
 */
internal class PortalKitFragmentsManagerImpl(
    private val maxFragmentsCount: Int,
    private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val repository: AppsRepository,
    private val appHost: InternalAppHost,
    private val hostUiProvider: HostUiProvider,
    private val tracker: PortalTrackerImpl,
    private val appPrefetcher: AppPrefetcher,
    logger: Logger,
) : PortalKitFragmentsManager {

    /**
     * [LinkedHashSet] обеспечивает уникальность и сохраняет последовательность вставки
     */
    private val activeAppIds = LinkedHashSet<String>()

    /**
     * Child logger tagged for this class; the constructor parameter with the same name is used
     * only here.
     */
    private val logger = logger.createLogger("PortalKitFragmentsManager")

    // <для интеграции c onSaveInstanceState и onRestoreInstanceState>

    /**
     * Идентификатор текущего активного приложения и фрагмента.
     * Любое новое или старое приложение, становится активным при показе.
     */
    private var currentAppId: String? = null

    // </для интеграции c onSaveInstanceState и onRestoreInstanceState>

    /**
     * Идентификатор приложения, которое показывается пользователю в данный момент.
     * Может отличаться от [currentAppId].
     */
    private var shownAppId: String? = null

    /**
     * Order matters here: the fragment is found or added first, then the host UI is attached, and
     * trimFragments runs last, so the app just shown is already at the end of activeAppIds.
     */
    override fun replaceService(app: TabAppAdapter) {
        val appId = app.getAppId()
        logger.debug("Replace service requested, target app ID: $appId")
        val fragments = fragmentManager.fragments
        logFragmentSnapshot(fragments)

        val foundedFragment = findAppFragment(appId)
        logger.debug("Founded fragment: $foundedFragment")

        if (foundedFragment == null) {
            // Adapter of the app that owns the container. It is null when there is no current app
            // or that app is no longer a visible tab app; its fragment is then still hidden, but
            // the host is not told.
            val activeAdapter = currentAppId?.let { repository.getVisibleTabApps()[it] as TabAppAdapter? }
            addNewAppFragment(app, activeAdapter)
        } else {
            selectAppFragment(app, foundedFragment)
        }

        app.attachUi(hostUiProvider, fragmentManager)
        trimFragments()
    }

    /**
     * The state is restored without calling notifyAppShown, which is left to onStart.
     */
    override fun onRestoreInstanceState(state: Bundle) {
        logger.info("Restoring saved instance state")
        val activeFragmentsArray = state.getStringArray(ACTIVE_FRAGMENTS_KEY)
        if (activeFragmentsArray != null) {
            // addAll into the LinkedHashSet keeps IDs that are already present at their current
            // position.
            activeAppIds.addAll(activeFragmentsArray.toList())
            logger.debug("Active apps have been restored, current value: ${activeAppIds.joinToString()}")
        }
        // This becomes null when the key is absent, which drops any current app set before the
        // restore.
        currentAppId = state.getString(CURRENT_ACTIVE_FRAGMENT_KEY)
        currentAppId?.let {
            logger.debug("Setting current app ID: $it")
            PortalKit.currentAppId = it
            val adapter = getAppAdapter(it)
            // The host hears about the restored fragment only when the adapter is still visible
            // and a fragment tagged with the ID exists in the manager.
            val currentFragment = if (adapter != null) {
                getActiveAppFragment()
            } else {
                null
            }
            if (adapter != null && currentFragment != null) {
                appHost.onAppFragmentShown(adapter, currentFragment)
            } else {
                logger.info("Current app ID is null")
            }
        } ?: logger.info("Current app ID is null")
    }

    override fun onSaveInstanceState(state: Bundle) {
        logger.info("Save instance state, currentAppId: $currentAppId, active apps: ${activeAppIds.joinToString()}")
        // The array keeps the oldest-first order of activeAppIds, which trimFragments relies on
        // after a restore.
        state.putStringArray(ACTIVE_FRAGMENTS_KEY, activeAppIds.toTypedArray())
        state.putString(CURRENT_ACTIVE_FRAGMENT_KEY, currentAppId)
    }

    override fun onStart() {
        logger.debug("onStart, current app ID = $currentAppId")
        // notifyAppShown does nothing if this app is already recorded as shown, so a repeated
        // onStart does not call onAppShown twice.
        currentAppId?.let { appId ->
            notifyAppShown(appId)
        }
    }

    override fun onStop() {
        logger.debug("onStop, current app ID = $currentAppId")
        // This pairs with onStart: shownAppId is cleared here, so the next onStart notifies the
        // app again.
        currentAppId?.let { appId ->
            notifyAppHidden(appId)
        }
    }

    /**
     * Удаляет из менеджера фрагментов самое старое приложение, если активных приложений
     * без высокого приоритета больше, чем [maxFragmentsCount]
     */
    private fun trimFragments() {
        logger.debug("Trimming fragments requested")
        // Flushes the commits queued by add, hide and show, so that findAppFragment below can see
        // fragments committed earlier in this same replaceService call.
        fragmentManager.executePendingTransactions()
        // Eviction candidates are the active IDs still visible in the repository, excluding HIGH
        // priority, in oldest-first order. IDs whose adapter has disappeared are not counted and
        // stay in activeAppIds.
        val actualActiveAdapters = activeAppIds.mapNotNull { getAppAdapter(it) }
            .filter { it.getPriority() != Priority.HIGH }
        logger.debug("Active adapters size: ${actualActiveAdapters.size}")
        // At most one app is evicted per call, and none when maxFragmentsCount is 1 or less.
        // Example: with a limit of 8, nine candidates lose the first one and leave 8, while ten
        // candidates also lose one and leave 9 until the next call.
        if (actualActiveAdapters.size > maxFragmentsCount && maxFragmentsCount > 1) {
            if (actualActiveAdapters.isNotEmpty()) {
                // The first candidate is the least recently shown one, because switchAppFragment
                // moves each shown ID to the end.
                val toRemove = actualActiveAdapters.first()
                val foundedFragment = findAppFragment(toRemove.getAppId())
                if (foundedFragment != null) {
                    removeFragment(foundedFragment)
                    appHost.onAppFragmentRemoved(toRemove, foundedFragment)
                } else {
                    logger.debug("Fragment to remove not found for app ${toRemove.describe()}")
                }
                // The ID is dropped even when no fragment was found, so the entry is not counted
                // as a candidate again.
                activeAppIds.remove(toRemove.getAppId())
            }
            logger.debug("Trimming has finished, current active apps: ${activeAppIds.joinToString()}")
        } else {
            logger.debug("Trimming not required")
        }
    }

    /** Добавляет новый фрагмент для запрашиваемого приложения и скрывает активное приложение */
    private fun addNewAppFragment(app: TabAppAdapter, activeApp: TabAppAdapter?) {
        logger.debug("Adding new fragment for ${app.describe()}, active app = ${activeApp.describe()}")

        appHost.onAppSelected(app, app.getAppId())

        val newAppFragment = app.createFragment()
        val appId = app.getAppId()

        // A new ID is appended as the most recent. If the ID is already present, for example
        // because its fragment is gone but the ID was kept, add does nothing and its position
        // stays.
        activeAppIds.add(appId)

        // This must run before currentAppId changes, because getActiveAppFragment finds the
        // fragment to hide through currentAppId.
        val areFragmentsExists = hideActiveFragment(activeApp)
        currentAppId = appId

        PortalKit.currentAppId = appId
        tracker.startAppLoading(appId)
        addFragment(newAppFragment, appId)
        // A screen view is tracked only when an earlier fragment was hidden and the app was not
        // prefetched; the very first fragment in the container is not tracked here.
        if (areFragmentsExists && !appPrefetcher.isPrefetched(appId)) {
            tracker.trackScreenView()
        }
        appHost.onAppFragmentShown(app, newAppFragment)
        notifyAppShown(appId)
    }

    /**
     * Выбирает фрагмент для показа
     *
     * @param app приложение, которое нужно выбрать
     * @param foundedFragment найденный в менеджере фрагментов фрагмент для приложения,
     * который нужно показать
     */
    private fun selectAppFragment(app: TabAppAdapter, foundedFragment: Fragment) {
        val activeAppFragment = getActiveAppFragment()
        // When the found fragment already owns the container, nothing is switched and
        // onAppSelected is not called, although replaceService still attaches the UI and trims.
        val fragmentsEqual = activeAppFragment == foundedFragment
        if (!fragmentsEqual) {
            val activeAppId = currentAppId
            val activeAdapter = if (activeAppId != null) {
                repository.getVisibleTabApps()[activeAppId] as TabAppAdapter?
            } else {
                null
            }
            appHost.onAppSelected(app, app.getAppId())
            switchAppFragment(app, activeAdapter, activeAppFragment, foundedFragment)
        } else {
            logger.debug("Active app fragment equals to founded fragment")
        }
    }

    /**
     * Найти фрагмент для приложения по его идентификатору [appId]. Если фрагмент не найден,
     * вернет значение null
     */
    private fun findAppFragment(appId: String): Fragment? {
        return fragmentManager.findFragmentByTag(appId).also { fragment ->
            logger.debug("Searching app fragment for appId = $appId, result = ${fragment.describe()}")
        }
    }

    /**
     * Возвращает активный фрагмент
     *
     * @return активный фрагмент или null, если фрагмент не найден
     */
    private fun getActiveAppFragment(): Fragment? {
        val activeAppId = currentAppId
        val activeAppFragment = if (activeAppId != null) findAppFragment(activeAppId) else null
        logger.debug(
            "Getting active app fragment with currentAppId = $currentAppId, " +
                "result = ${activeAppFragment.describe()}"
        )
        return activeAppFragment
    }

    /**
     * Возвращает приложение [TabAppAdapter] по его идентификатору [appId],
     * если он присутствует в [AppsRepository.getVisibleTabApps]
     */
    private fun getAppAdapter(appId: String): TabAppAdapter? {
        val adapter = repository.getVisibleTabApps()[appId] as TabAppAdapter?
        logger.debug("Getting adapter for app $appId, result = ${adapter.describe()}")
        return adapter
    }

    /** Показать фрагмент приложения и добавить его в активные приложения */
    private fun switchAppFragment(
        app: TabAppAdapter,
        activeApp: TabAppAdapter?,
        activeAppFragment: Fragment?,
        foundedFragment: Fragment,
    ) {
        logger.debug(
            "Switching app fragment, target app: ${app.describe()}, active app: ${activeApp.describe()}, " +
                "active app fragment: ${activeAppFragment.describe()}, " +
                "founded fragment: ${foundedFragment.describe()}"
        )
        val appId = app.getAppId()
        // Removing and re-adding moves the ID to the end of the LinkedHashSet, because add alone
        // keeps an existing element where it is; this marks the app as most recently shown for
        // trimFragments.
        activeAppIds.remove(appId)
        activeAppIds.add(appId)
        // This is safe to set before hiding, because the old fragment is passed to hideAppFragment
        // and removeFragment directly, not looked up through currentAppId.
        currentAppId = appId
        if (activeAppFragment != null) {
            if (activeApp != null) {
                logger.debug("activeApp != null, hideApp")
                hideAppFragment(activeApp, activeAppFragment)
            } else {
                // When the previous app is no longer visible, its fragment is removed instead of
                // hidden, but its ID stays in activeAppIds.
                removeFragment(activeAppFragment)
                logger.debug("activeApp == null, removeFragment")
            }
        }
        PortalKit.currentAppId = appId
        showFragment(foundedFragment)
        tracker.trackScreenView()
        appHost.onAppFragmentShown(app, foundedFragment)
        notifyAppShown(appId)
    }

    /**
     * Commits that allow state loss do not throw after onSaveInstanceState, but the change can
     * then be lost. They stay pending until trimFragments flushes them.
     */
    private fun addFragment(fragment: Fragment, tag: String) {
        logger.debug("Adding fragment ${fragment.describe()}")
        fragmentManager
            .beginTransaction()
            .add(containerId, fragment, tag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commitAllowingStateLoss()
    }

    private fun removeFragment(fragment: Fragment) {
        logger.debug("Removing fragment ${fragment.describe()}")
        fragmentManager
            .beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Raises the lifecycle cap to RESUMED, undoing the cap that hideFragment set when the fragment
     * was hidden.
     */
    private fun showFragment(fragment: Fragment) {
        logger.debug("Showing fragment ${fragment.describe()}")
        fragmentManager
            .beginTransaction()
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .show(fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Спрятать активный фрагмент, если он существует
     *
     * @param activeApp активное приложение
     * @return true, если фрагмент существует, false если он не найден
     */
    private fun hideActiveFragment(activeApp: TabAppAdapter?): Boolean {
        val activeAppFragment = getActiveAppFragment()
        return if (activeAppFragment != null) {
            logger.debug("Active fragment: ${activeAppFragment.describe()}")
            val hiddenState = activeApp?.getHiddenLifecycleState()
            val lifecycleState = hiddenState?.getMaxFragmentLifecycleState()
            logger.debug("Hiding active fragment with tag ${activeAppFragment.tag}")
            // Without an adapter the hidden fragment is capped at CREATED, and the host gets no
            // hidden callback.
            hideFragment(activeAppFragment, lifecycleState ?: Lifecycle.State.CREATED)
            if (activeApp != null) {
                appHost.onAppFragmentHidden(activeApp, activeAppFragment)
            }
            // Releases the app only if it is still marked as shown, and clears shownAppId.
            activeApp?.let { notifyAppHidden(it.getAppId()) }
            true
        } else {
            logger.debug("Active fragment is not found")
            false
        }
    }

    /** Спрятать активное приложение */
    private fun hideAppFragment(app: TabAppAdapter, activeAppFragment: Fragment) {
        hideFragment(activeAppFragment, app.getHiddenLifecycleState().getMaxFragmentLifecycleState())
        appHost.onAppFragmentHidden(app, activeAppFragment)
        notifyAppHidden(app.getAppId())
    }

    /**
     * Hiding also caps how far the fragment's lifecycle may advance, using the state the app's
     * adapter asks for while it is hidden.
     */
    private fun hideFragment(fragment: Fragment, maxLifecycleState: Lifecycle.State) {
        logger.debug(
            "Hiding fragment ${fragment.describe()}, max lifecycle state: $maxLifecycleState"
        )
        fragmentManager
            .beginTransaction()
            .hide(fragment)
            .setMaxLifecycle(fragment, maxLifecycleState)
            .commitAllowingStateLoss()
    }

    private fun logFragmentSnapshot(fragments: MutableList<Fragment>) {
        if (fragments.isEmpty()) {
            logger.debug("Fragment manager does not contain any fragments")
        } else {
            val message = StringBuilder()
            fragments.forEach { fragment ->
                message.append("Fragment ${fragment.describe()} with visibility: ${fragment.isVisible} ")
                message.append("\n")
            }
            logger.debug("Snapshot fragment manager:\n$message")
        }
    }

    /**
     * onAppShown is called only when appId differs from shownAppId, so showing the same app twice
     * in a row gives one call. shownAppId is updated even if the adapter is no longer visible.
     */
    private fun notifyAppShown(appId: String) {
        if (shownAppId != appId) {
            shownAppId = appId

            val appAdapter = repository.getVisibleTabApps()[appId] as TabAppAdapter?

            appAdapter?.onAppShown()

            logger.debug("Notifying app shown: $appId")
        } else {
            logger.debug("Notifying app shown cancelled because shownAppId != appId")
            logger.debug("shownAppId = $shownAppId, target app ID = $appId")
        }
    }

    private fun notifyAppHidden(appId: String) {
        // onReleased is called and shownAppId is cleared only when appId is the app recorded as
        // shown; hiding any other app changes nothing.
        if (shownAppId == appId) {
            shownAppId = null
            val appAdapter = repository.getVisibleTabApps()[appId] as TabAppAdapter?
            appAdapter?.onReleased()
            logger.debug("Notifying app hidden: $appId")
        } else {
            logger.debug("Notifying app hidden cancelled because shownAppId != appId")
            logger.debug("shownAppId = $shownAppId, target app ID = $appId")
        }
    }

    /**
     * Describes a fragment for log lines only, by class name and tag, or as "null".
     */
    private fun Fragment?.describe(): String {
        return if (this != null) {
            "${this::class.java.simpleName} (tag: $tag)"
        } else {
            "null"
        }
    }

    private fun TabAppAdapter?.describe(): String {
        return this?.getAppId() ?: "null"
    }

    companion object {
        /** Значение по умолчанию для количества фрагментов в [FragmentManager] */
        const val DEFAULT_MAX_FRAGMENTS = 8

        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
         */
        private const val ACTIVE_FRAGMENTS_KEY = "active_fragments_key"
        private const val CURRENT_ACTIVE_FRAGMENT_KEY = "current_active_fragment_key"
    }
}
