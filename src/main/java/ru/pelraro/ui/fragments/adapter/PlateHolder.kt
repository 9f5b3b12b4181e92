/*
 * Exposes the views of a card-shaped plate, from its root and card down to its texts, images and
 * two buttons, so code can fill a plate without looking the views up itself.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

interface PlateHolder {
    fun getActionButton(): Button
    fun getRootView(): View
    fun getIconView(): ImageView
    fun getTitleView(): TextView
    fun getCardView(): CardView
    fun getSecondaryButton(): Button
    fun getSubtitleView(): TextView
    fun getDescriptionView(): TextView
    fun getContainer(): LinearLayout
    fun getBadgeView(): ImageView
}
