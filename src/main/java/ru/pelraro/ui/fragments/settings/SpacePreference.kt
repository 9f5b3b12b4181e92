/*
 * A legacy android.preference entry that shows only as an empty spacer. The spacer fills the
 * parent's width, takes a height set in pixels, and is hidden from accessibility services.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.preference.Preference
import android.view.View
import android.view.ViewGroup

class SpacePreference(context: Context) : Preference(context, null, 0) {
    /**
     * The height starts at 0, so the spacer takes no space until setHeight is called.
     */
    private var height: Int = 0

    fun setHeight(heightInPx: Int) {
        this.height = heightInPx
        // notifyChanged makes the preference bind again, and onBindView then applies the new
        // height.
        notifyChanged()
    }

    override fun onBindView(view: View) {
        super.onBindView(view)

        // New layout params are set only when the view's current height differs from the stored
        // value.
        if (height != view.height) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        // The view made by the superclass is thrown away and a plain View is returned instead.
        super.onCreateView(parent)
        return View(context).apply {
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

}
