package com.vk.superapp.apps

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * Lets the host app take over what the mini-apps and games catalog does on a tap.
 */
fun interface SuperappCatalogCallback {
    /** Opens [app] the host's own way; false lets the catalog open it in its browser screen. */
    fun onOpenMiniApp(app: WebApiApplication): Boolean
}
