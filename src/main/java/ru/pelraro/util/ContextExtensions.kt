/*
 * Resolves a theme attribute and returns the data word of the TypedValue, following resource
 * references unless resolveRefs is false.
 */
package ru.pelraro.util

import android.content.Context
import android.util.TypedValue

fun Context.resolveAttributeData(attrColor : Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true) : Int {
	theme.resolveAttribute(attrColor, typedValue, resolveRefs)
	return typedValue.data
}
