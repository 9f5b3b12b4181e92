/*
 * Enables or disables the app widget provider for one calendar widget type, according to the
 * config's isEnabled flag. Any error from the package manager call is turned into a null result.
 */
package ru.pelraro.setup

import android.content.ComponentName
import android.content.pm.PackageManager

import ru.pelraro.MailApplication
import ru.pelraro.calendar.widget.config.WidgetConfig
import ru.pelraro.calendar.widget.domain.model.CalendarWidgetType
import ru.pelraro.utils.safeutils.PackageManagerUtil

private class SetUpCalendarWidgetChangeComponentStateAction(
    private val config: WidgetConfig,
    private val app: MailApplication,
    private val type: CalendarWidgetType
) : () -> Void? {
    /**
     * Returns the value from perform(). Because of onErrorReturn(null), a failed call yields null
     * instead of throwing. DONT_KILL_APP keeps the app process alive when the component state
     * changes.
     */
    override fun invoke() =
        PackageManagerUtil.from(app.applicationContext)
            .setComponentEnabledSetting(
                ComponentName(app.applicationContext, type.getProviderClass()),
                if (config.isEnabled) {
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                } else {
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                },
                PackageManager.DONT_KILL_APP
            )
            .onErrorReturn(null)
            .perform()
}
