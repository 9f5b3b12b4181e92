package ru.ok.tracer.utils

import android.content.Context
import android.content.res.Resources

internal fun getStringResource(context: Context, name: String, defPackage: String = context.packageName): String {
	val resources = context.resources
	val id = resources.getIdentifier(name, "string", defPackage)
	// getIdentifier returns 0 for a missing resource; that 0 must never reach getString.
	if (id == 0) {
		throw Resources.NotFoundException("String resource ID @string/$defPackage:$name")
	}
	return resources.getString(id)
}

/**
 * The build's uuid from the string resource the build adds, or null when the build adds none.
 */
internal fun getBuildUuid(context: Context): String? {
	return try {
		getStringResource(context, "tracer_build_uuid")
	} catch (e: Resources.NotFoundException) {
		null
	}
}

/**
 * A random id made on first use and kept in the app's preferences, so it survives restarts.
 */
internal fun getDeviceId(context: Context): String {
	val prefs = context.getSharedPreferences("tracer", Context.MODE_PRIVATE)
	prefs.getString("device_id", null)?.let { return it }
	val id = java.util.UUID.randomUUID().toString()
	prefs.edit().putString("device_id", id).apply()
	return id
}
