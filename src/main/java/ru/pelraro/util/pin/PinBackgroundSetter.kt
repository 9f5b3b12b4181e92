/*
 * On every applyBackground call, fills the pin screen's ImageView through
 * BackgroundFromNetworkSetter, built with the application context and the bg_placeholder color
 * resource.
 */
package ru.pelraro.util.pin

import android.content.Context
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.ui.BackgroundFromNetworkSetter

class PinBackgroundSetter(private val appContext: Context) : BackgroundSetter {
    override fun applyBackground(backgroundView: ImageView) {
        BackgroundFromNetworkSetter.create(appContext, backgroundView, R.color.bg_placeholder).apply()
    }
}
