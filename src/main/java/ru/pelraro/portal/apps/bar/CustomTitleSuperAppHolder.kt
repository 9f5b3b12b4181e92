/*
 * Text tab holder whose title view is a TextViewWithDashedBorder. The selected style extends the
 * base style by tinting the border with the active color. The deactivated style is replaced: it
 * uses the medium typeface and the deactivated color on both text and border.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem

class CustomTitleSuperAppHolder(
    view: View,
    configuration: SuperAppAdapter.Configuration,
    sansRomanMedium: Typeface?,
    sansRomanRegular: Typeface?
) : TextSuperAppHolder<CustomTitleSuperAppItem>(
    view,
    configuration,
    sansRomanMedium,
    sansRomanRegular
) {

    override fun applySelectedStyle() {
        super.applySelectedStyle()
        (titleView as TextViewWithDashedBorder).setBorderColor(configuration.activeItemColor)
    }

    override fun applyDeactivatedStyle() {
        titleView.typeface = mediumTypeface
        titleView.setTextColor(configuration.deactivatedItemColor)
        (titleView as TextViewWithDashedBorder).setBorderColor(configuration.deactivatedItemColor)
    }
}
