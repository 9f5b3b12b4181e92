/*
 * Single-app item that behaves like AppItem but uses view type 6.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class GameItem(
    app: WebApiApplication
) : AppItem(app) {
    override var viewType = 6
}
