/*
 * Converts dp and sp to pixels; dpToPx adds 0.5 for rounding, spToPx does not.
 */
package ru.pelraro.search.metasearch.util.analytics

import android.content.res.Resources

fun dpToPx(dps: Int, resources: Resources): Float =
    dps * resources.displayMetrics.density + 0.5f

fun spToPx(sp: Int, resources: Resources): Float =
    sp * resources.displayMetrics.scaledDensity
