package ru.pelraro.portal.app.adapter.web

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthFragment

/**
 * Если нужно создать адаптер с предоставлением [WebConfig], то необходимо унаследоваться от этого класса,
 * в конструктор передать класс реализующий [WebConfig]. [WebConfig] будет доступен других фичах или адаптеров.
 * Для доступа к [WebConfig] необходимо воспользоваться [Portal.getLocator(String)] и доступом через адаптер
 */
abstract class BaseWebAppAdapter(private val webConfig: WebConfig = WebConfig()) : TabAppAdapter {

    override fun createFragment(): Fragment {
        // The fragment is built from getUrl(), so subclasses override that to load their page.
        return BaseWebAuthFragment.newInstance(url = getUrl(), appUniqueId = getAppId())
    }

    /**
     * Default is an empty URL; subclasses are expected to supply one.
     */
    open fun getUrl(): String {
        return ""
    }

    override fun register(context: Context, featureRegistrar: FeatureRegistrar) {
        // The config is registered in the locator for this adapter's appId, so other features look
        // it up by that id.
        Portal.getLocator(getAppId()).register(WebConfig::class.java, webConfig)
    }
}
