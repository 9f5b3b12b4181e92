/*
 * Informational preference row with a title, icon, subtitle, action-button text and an optional
 * checkbox, drawn with portal_app_notifications_disabled_preference. Like MailCheckboxPreference,
 * it keeps all displayed values in local fields and calls notifyChanged from each setter, so
 * onBindView can copy them into the views. The checkbox starts hidden, and only its visibility is
 * controlled here, with no checked state.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.graphics.drawable.Drawable
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vk.qr.R

@Suppress("unused")
class PortalAppNotificationsDisabledPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    private var icon: Drawable? = null
    private var title: CharSequence = ""
    /**
     * The checkbox is hidden unless setCheckboxVisible(true) is called.
     */
    private var checkboxVisible = false
    private var subtitle: CharSequence = ""
    private var actionText: CharSequence = ""

    init {
        layoutResource = com.my.mail.R.layout.portal_app_notifications_disabled_preference
    }

    /**
     * The action text can be set only from a string resource, and it is resolved at call time with
     * the preference's context.
     */
    fun setActionText(actionTextRes: Int) {
        actionText = context.getString(actionTextRes)
        notifyChanged()
    }

    fun setCheckboxVisible(visible: Boolean) {
        if (checkboxVisible != visible) {
            checkboxVisible = visible
            notifyChanged()
        }
    }

    fun setSubtitle(subtitle: CharSequence) {
        this.subtitle = subtitle
        notifyChanged()
    }

    /**
     * Title, icon and checkbox ids come from one R class, while subtitle and action_button come
     * from the layout's own R class. The layout must contain all five ids, or the lookups fail
     * with a null view.
     */
    override fun onBindView(view: View) {
        super.onBindView(view)
        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<ImageView>(R.id.icon).setImageDrawable(icon)
        view.findViewById<TextView>(com.my.mail.R.id.subtitle).text = subtitle
        view.findViewById<TextView>(com.my.mail.R.id.action_button).text = actionText
        // The checkbox is looked up as a plain View because only its visibility changes.
        view.findViewById<View>(R.id.checkbox).apply {
            visibility = if (checkboxVisible) View.VISIBLE else View.GONE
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
}
