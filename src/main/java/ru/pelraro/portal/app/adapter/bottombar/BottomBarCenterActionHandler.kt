/*
 * Declares one call that answers whether a center click can be handled and one call that handles
 * it.
 */
package ru.pelraro.portal.app.adapter.bottombar

interface BottomBarCenterActionHandler {

    fun canHandleClick(): Boolean

    fun onCenterClick()

}
