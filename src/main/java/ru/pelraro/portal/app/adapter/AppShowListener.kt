/*
 * Callback that receives an app's id; AppAdapter's default session tracking calls it.
 */
package ru.pelraro.portal.app.adapter

interface AppShowListener {
    fun onAppShown(appId: String)
}
