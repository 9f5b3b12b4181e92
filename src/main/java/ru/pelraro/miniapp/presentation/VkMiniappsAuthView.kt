/*
 * Screen actions shared by views that depend on VK authorization.
 */
package ru.pelraro.miniapp.presentation

import androidx.annotation.StringRes

interface VkMiniappsAuthView {

    fun showError(@StringRes id: Int)

    fun showUnauthorized()

    fun close()
    fun hideProgress()

}
