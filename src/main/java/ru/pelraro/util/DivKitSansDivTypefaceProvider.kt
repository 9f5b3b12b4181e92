package ru.pelraro.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.vk.qr.R
import com.yandex.div.core.font.DivTypefaceProvider

/**
 * Each font falls back to Typeface.DEFAULT when getFont returns null. getLight() takes its font from the
 * com.vk.qr resources, and the others from com.my.mail.
 */
class DivKitSansDivTypefaceProvider(private val context: Context) : DivTypefaceProvider {
    override fun getLight(): Typeface = ResourcesCompat.getFont(context, R.font.vk_roboto_light) ?: Typeface.DEFAULT

    override fun getRegular(): Typeface = ResourcesCompat.getFont(context, com.my.mail.R.font.roboto_regular) ?: Typeface.DEFAULT

    override fun getMedium(): Typeface = ResourcesCompat.getFont(context, com.my.mail.R.font.mail_sans_roman_medium) ?: Typeface.DEFAULT

    override fun getBold(): Typeface = ResourcesCompat.getFont(context, com.my.mail.R.font.mrg_mail_sans_roman_bold) ?: Typeface.DEFAULT
}
