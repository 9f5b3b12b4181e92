package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * The pictures of the "tell your friends" buttons: share through any app, by mail or by SMS.
 */
object SharingPreference {

    enum class ShareButtons(val buttonRes: Int, val iconRes: Int) {
        APPS(R.drawable.btn_settings_share_share, R.drawable.ic_settings_share_share),
        EMAIL(R.drawable.btn_settings_share_mail, R.drawable.ic_settings_share_mail),
        SMS(R.drawable.btn_settings_share_sms, R.drawable.ic_settings_share_sms)
    }

    /**
     * The round button picture, with its pressed and focused states.
     */
    @JvmStatic
    fun getButtonDrawable(context: Context, button: ShareButtons): Drawable =
        requireNotNull(ContextCompat.getDrawable(context, button.buttonRes))

    /**
     * The icon that the settings share tile shows.
     */
    @JvmStatic
    fun createShareDrawable(context: Context, button: ShareButtons): Drawable =
        requireNotNull(ContextCompat.getDrawable(context, button.iconRes))
}
