/*
 * Enables or disables the calendar insert-event activity once configuration has loaded. setUp
 * stores the application context and registers a listener with InitConfigurationRepoManager. When
 * the listener fires, the activity is enabled only if both the internal CALENDAR_INSERT_EVENT
 * feature and the third-party event creation flag are true; in every other case it is disabled.
 */
package ru.pelraro.setup

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

class SetUpCalendarInsertEventAction : SetUp {
    /**
     * Set in setUp, which is also where the listener is registered, so the listener runs only
     * after this field has been assigned.
     */
    private var context: Context? = null

    private val configurationListener =
        InitConfigurationRepoManager.LoadActualConfigurationListener { onConfigurationLoaded() }

    private fun onConfigurationLoaded() {
        val isInternalFeaturesEnabled =
            CommonDataManager.from(context).isFeatureSupported(MailFeature.CALENDAR_INSERT_EVENT, context)
        val isExternalEnabled =
            ConfigurationRepository.from(context).configuration.calendarTodoConfig
                .isCreateEventFromThirdPartyAppsEnabled
        context?.let {
            if (isInternalFeaturesEnabled && isExternalEnabled) {
                enableInsertEventAction(it)
            } else {
                disableInsertEventAction(it)
            }
        }
    }

    private fun disableInsertEventAction(context: Context) {
        log.d("On disable calendar insert event action")
        setComponentState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
    }

    private fun enableInsertEventAction(context: Context) {
        log.d("On enable calendar insert event action")
        setComponentState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
    }

    /**
     * Passes DONT_KILL_APP so that changing the component state does not kill the running app
     * process.
     */
    private fun setComponentState(context: Context, newState: Int) {
        val componentName = ComponentName(context, ACTIVITY_CLASS)
        PackageManagerUtil
            .from(context)
            .setComponentEnabledSetting(
                componentName,
                newState,
                stabilityFlag
            )
            .onErrorReturn(null)
            .perform()
    }

    override fun setUp(app: MailApplication) {
        context = app.applicationContext
        Locator.from(context).locate(InitConfigurationRepoManager::class.java)
            .addActualConfigurationListener(configurationListener)
    }

    companion object {
        private val log = Log.getLog("SetUpCalendarInsertEventAction")
        private const val stabilityFlag = PackageManager.DONT_KILL_APP
        /**
         * ComponentName built from a Context resolves this class name within the app's own
         * package.
         */
        private const val ACTIVITY_CLASS = "ru.pelraro.ui.portal.CalendarInsertEventActivity"
    }
}
