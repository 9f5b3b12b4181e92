package ru.pelraro.ads.utils

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.allViews

/**
 * Игнорирует размер шрифта из системных настроек и вручную уменьшает размер текста у всех текст вью внутри rootView.
 * Если вью ещё не прикреплена к окну, уменьшение выполняется при прикреплении.
 */
fun removeFontScale(rootView: View) {

    fun changeTextSizeWithoutScaling(rootView: View) {
        rootView.allViews.filterIsInstance<TextView>().forEach { textView ->
            val fontCoefficient = rootView.resources.configuration.fontScale
            // Shrinking only happens when the system scale is above 1, so smaller scales are left
            // alone. Example: 18px at scale 1.3 becomes about 13.85px.
            if (fontCoefficient>1){
                // textSize already includes the scale, so dividing undoes it. Running this twice
                // on the same view shrinks it twice.
                val newFontSizePx = textView.textSize / fontCoefficient
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSizePx)
            }
        }
    }

    if (ViewCompat.isAttachedToWindow(rootView)) {
        changeTextSizeWithoutScaling(rootView)
    } else {
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself so the shrink runs on the first attach only.
                rootView.removeOnAttachStateChangeListener(this)
                changeTextSizeWithoutScaling(rootView)
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }

        })
    }

}
