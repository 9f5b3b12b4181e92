/*
 * Unwraps ContextWrapper layers through baseContext until an Activity appears, and returns null at
 * the first context that is not a wrapper.
 */
package ru.pelraro.authorizationsdk.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? {
	var context = this
	while (context is ContextWrapper) {
		if (context is Activity) return context
		context = context.baseContext
	}
	return null
}
