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
