/*
 * Plugs the More tab into the portal as a tab app. It supplies the tab's fragment, position and
 * id, registers the web config with the app's service locator, and attaches the routing observer
 * while the tab is shown.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.WebRoutingObserverWrapper
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig

class MoreTabAppAdapter(
    private var appId: String? = null,
    private var tabOrder: Int = 0,
    private var webConfig: WebConfig? = null,
    private var routingObserver: WebRoutingObserverWrapper? = null,
) : TabAppAdapter {

    override fun createFragment(): Fragment {
        return MoreTabFragment()
    }

    override fun getTabIndex(): Int = R.drawable.ic_for_chooser_more

    override fun getTabPosition(): Int = tabOrder

    /**
     * Throws NullPointerException if no appId was given, and so does every override here that
     * calls it.
     */
    override fun getAppId(): String = appId!!

    override fun onReleased() {
        super.onReleased()
        // Pairs with onAppShown, so the observer is attached only while the tab is shown.
        Portal.getRoutingRegistry(getAppId()).removeObserver(routingObserver!!)
    }

    override fun onAppShown() {
        super.onAppShown()
        Portal.getRoutingRegistry(getAppId()).addObserver(routingObserver!!)
    }

    override fun register(context: Context, featureRegistrar: FeatureRegistrar) {
        // Requires webConfig to be set, since a null value throws here.
        Portal.getLocator(getAppId()).registerService(WebConfig::class.java, webConfig!!)
    }
}
