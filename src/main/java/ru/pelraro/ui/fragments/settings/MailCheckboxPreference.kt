/*
 * Checkbox preference drawn with its own mail_checkbox_preference layout. The title and icon
 * passed to the setters are kept in local fields instead of being handed to the base Preference.
 * Each setter calls notifyChanged, so onBindView writes the current values into the row again. The
 * layout comes from one R class and the view ids from another, so both must stay in step.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.preference.TwoStatePreference
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vk.qr.R

class MailCheckboxPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TwoStatePreference(context, attrs, defStyleAttr) {

    private var icon: Drawable? = null
    private var title: CharSequence = ""
    private var checkboxVisible = true

    init {
        layoutResource = com.my.mail.R.layout.mail_checkbox_preference
    }

    fun setCheckboxVisible(visible: Boolean) {
        // Skipping notifyChanged when the value is unchanged avoids a needless rebind of the row.
        if (checkboxVisible != visible) {
            checkboxVisible = visible
            notifyChanged()
        }
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<ImageView>(R.id.icon).apply {
            setImageDrawable(icon)
            // A disabled preference dims only its icon, to 48% opacity.
            alpha = if (isEnabled) 1.0F else 0.48F
        }
        view.findViewById<CheckBox>(R.id.checkbox).apply {
            if (checkboxVisible) {
                visibility = View.VISIBLE
                // When the checkbox is shown it mirrors the TwoStatePreference state. When it is
                // hidden, the checked state is still kept by the base class but not displayed.
                isChecked = this@MailCheckboxPreference.isChecked
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun setIcon(icon: Drawable) {
        this.icon = icon
        notifyChanged()
    }

    override fun setTitle(title: CharSequence) {
        this.title = title
        notifyChanged()
    }

    override fun setIcon(iconResId: Int) {
        icon = ContextCompat.getDrawable(context, iconResId)
        notifyChanged()
    }

    override fun setTitle(titleResId: Int) {
        title = context.getString(titleResId)
        notifyChanged()
    }

    companion object
}
