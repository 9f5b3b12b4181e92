/*
 * Permission manager fixed to precise location access, the only permission it checks.
 */
package ru.pelraro.search.common.permission

import android.Manifest
import android.content.Context

class GeoPermissionManager(context: Context) : PermissionManager(context) {
    override val permission: String = Manifest.permission.ACCESS_FINE_LOCATION
}
