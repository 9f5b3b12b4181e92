// Stand-in for the maker's location SDK core: receives location updates.
package com.vk.location.common

import android.location.Location

fun interface LocationUpdateListener {
    fun onLocationUpdate(location: Location)
}
