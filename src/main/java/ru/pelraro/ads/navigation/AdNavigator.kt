/*
 * Contract for opening an ad URL from a given Activity.
 */
package ru.pelraro.ads.navigation

import android.app.Activity

interface AdNavigator {
    fun openUrl(url: String, activity: Activity)
}
