package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.util.AttributeSet

/**
 * A list preference whose summary names the chosen value; the screen that owns it writes the
 * summary whenever it sets or changes the value.
 */
open class ListPreferenceWithValueSummary @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListPreference(context, attrs)
