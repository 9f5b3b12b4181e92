/*
 * Turns the portal widget component on when the package manager reports it as disabled or in its
 * default state, and the database is not touched. The state is read first, and a component that is
 * already enabled is left alone.
 */
package ru.pelraro.data.migration

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider
import ru.pelraro.utils.safeutils.PackageManagerUtil

class From205To206(context: Context) : MigrationWithContext(context), Migration {
    private val Int.isPortalWidgetEnabled: Boolean
        get() = this == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || this == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT

    override fun migrate(database: SQLiteDatabase) {
        if (context.getPortalWidgetEnabledState().isPortalWidgetEnabled) {
            context.enablePortalWidget()
        }
    }

    private fun Context.enablePortalWidget() {
        // onErrorReturn(null) absorbs a failed enable call, and DONT_KILL_APP keeps the running
        // process alive while the component state changes.
        PackageManagerUtil.from(this)
            .setComponentEnabledSetting(ComponentName(this, PortalWidgetProvider::class.java), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            .onErrorReturn(null)
            .perform()
    }

    /**
     * onErrorReturn makes a failed read count as DEFAULT, so the migration then tries to enable
     * the widget.
     */
    private fun Context.getPortalWidgetEnabledState(): Int = PackageManagerUtil.from(this)
        .getComponentEnabledSettings(ComponentName(this, PortalWidgetProvider::class.java))
        .onErrorReturn(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
        .perform()
}
