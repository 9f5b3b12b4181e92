/*
 * Fills an ad label from an ad flag and an age-restriction string; with a restriction the label is
 * shown as the restriction, prefixed by the advertising string and a space when the flag is set.
 */
package ru.pelraro.ads.ui.folder.common

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import ru.pelraro.ads.R

internal object AdLabelDelegate {
    @SuppressLint("SetTextI18n")
    fun setupLabel(context: Context, label: TextView, showAdsLabel: Boolean, ageRestrictions: String?) {
        // With no restriction and the flag on, the label is left as it was; isInvisible hides it
        // but keeps its layout space.
        if (ageRestrictions.isNullOrEmpty()) {
            if (!showAdsLabel) {
                label.text = ""
                label.isInvisible = true
            }
        } else {
            val adsLabel = if (showAdsLabel) context.resources.getString(R.string.advertising) + " " else ""
            label.isVisible = true
            label.text = adsLabel + ageRestrictions
        }
    }
}
