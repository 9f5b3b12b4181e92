/*
 * Builds StateListDrawables for the flag, pin and unread icons, each with four tinted entries.
 * There is one entry for each checked/enabled pair: the active image for checked, the inactive
 * image otherwise, and each tinted with its own enabled or disabled colour. The three public
 * getters differ only in the resources they pass to createStateDrawable.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.my.mail.R

object DrawableProvider {
    private fun loadMutableDrawable(
        context: Context,
        @DrawableRes resId: Int
    ): Drawable {
        // mutate gives each copy its own state, so tinting one entry does not change others loaded
        // from the same resource; a missing resource throws through error.
        return AppCompatResources.getDrawable(context, resId)?.mutate()
            ?: error("Unable to load drawable with resId=$resId")
    }

    private fun createStateDrawable(
        context: Context,
        @DrawableRes activeDrawable: Int,
        @ColorRes enabledActiveColor: Int,
        @ColorRes disabledActiveColor: Int,
        @DrawableRes notActiveDrawable: Int,
        @ColorRes enabledNotActiveColor: Int,
        @ColorRes disabledNotActiveColor: Int
    ): Drawable {
        // StateListDrawable picks the first entry that matches, so the most specific sets come
        // first. Checked and disabled skips the first entry and gets disabledActiveColor. Enabled
        // and not checked gets the third entry. Neither state falls to the WILD_CARD entry.
        val stateListDrawable = StateListDrawable()

        loadMutableDrawable(context, activeDrawable).apply {
            setTint(ContextCompat.getColor(context, enabledActiveColor))
        }.also {
            stateListDrawable.addState(
                intArrayOf(
                    android.R.attr.state_checked,
                    android.R.attr.state_enabled
                ), it
            )
        }

        // The drawable is loaded again rather than reused, because one instance can hold only one
        // tint.
        loadMutableDrawable(context, activeDrawable).apply {
            setTint(ContextCompat.getColor(context, disabledActiveColor))
        }.also {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), it)
        }

        loadMutableDrawable(context, notActiveDrawable).apply {
            setTint(ContextCompat.getColor(context, enabledNotActiveColor))
        }.also {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), it)
        }

        loadMutableDrawable(context, notActiveDrawable).apply {
            setTint(ContextCompat.getColor(context, disabledNotActiveColor))
        }.also {
            // WILD_CARD matches any state set, so it must stay last or it would hide the entries
            // after it.
            stateListDrawable.addState(StateSet.WILD_CARD, it)
        }
        return stateListDrawable
    }

    fun getFlagDrawable(context: Context): Drawable {
        return createStateDrawable(
            context,
            R.drawable.ic_flag_checked,
            R.color.ic_flag,
            R.color.ic_flag_disabled,
            R.drawable.ic_flag_normal,
            R.color.mail_colorIconSecondary,
            ru.pelraro.ui.R.color.icon_secondary_disabled
        )
    }

    fun getPinDrawable(context: Context): Drawable {
        return createStateDrawable(
            context,
            R.drawable.ic_pin_filled,
            R.color.contrast_primary,
            ru.pelraro.ui.R.color.contrast_primary_disabled,
            R.drawable.ic_pin_empty,
            R.color.mail_colorIconSecondary,
            ru.pelraro.ui.R.color.icon_secondary_disabled
        )
    }

    fun getUnreadDrawable(context: Context): Drawable {
        return createStateDrawable(
            context,
            R.drawable.ic_unread_checked,
            R.color.contrast_primary,
            ru.pelraro.ui.R.color.contrast_primary_disabled,
            R.drawable.ic_unread_normal,
            R.color.mail_colorIconSecondary,
            ru.pelraro.ui.R.color.icon_secondary_disabled
        )
    }
}
