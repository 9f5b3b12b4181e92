/*
 * Supplies the GeckoView module name and accessor class name to the shared split-install provider,
 * and loads the module's native libraries through GeckoLibsLoader when installation completes or
 * when reloadLibraries is called.
 */
package ru.pelraro.dynamicfeature.geckoview

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureBaseProvider
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class DynamicFeatureGeckoViewProvider(applicationContext: Context) : DynamicFeatureBaseProvider<GeckoViewFeatureAccessor>(applicationContext) {
    override val moduleName: String
        get() = context.getString(R.string.gecko_view_module_name)

    // A getter, because the base constructor already reads it
    override val accessorClassName: String
        get() = "ru.pelraro.geckoview.GeckoViewFeatureAccessorImpl"

    private val libsLoader = GeckoLibsLoader(applicationContext)

    /**
     * Looks up the configuration repository on every call, so the answer follows the current
     * configuration rather than a value fixed at construction.
     */
    fun isGeckoViewEnabled(): Boolean = Locator.from(context).locate(ConfigurationRepository::class.java)
        .configuration.huaweiWebViewErrorConfig.isGeckoViewEnabled

    /**
     * Does the same work as reloadLibraries, here on the install-completed hook.
     */
    override fun onInstallCompleted() = libsLoader.loadAll()

    fun reloadLibraries() = libsLoader.loadAll()

    companion object {
        private val log = Log.getLog("DynamicFeatureGeckoViewProvider")
    }
}
