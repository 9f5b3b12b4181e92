/*
 * Gives default spacing values for a promo plate for each device configuration, plus an empty
 * default list of global variables. Implementers can override either one. The when over the
 * configuration is exhaustive, so adding a DeviceConfiguration value requires a new branch here.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.content.Context
import com.yandex.div.data.Variable

interface OmicronPlateDesignProvider {

    fun createDesignVariables(
        context: Context,
        deviceConfiguration: DeviceConfiguration
    ): BaseOmicronPromoDelegateImpl.DesignVariables {
        return when (deviceConfiguration) {
            DeviceConfiguration.PHONE_PORTRAIT -> {
                // The same density rule as elsewhere: at 360 xdpi or more the top padding is 24,
                // below that 16.
                val paddingTopDimen = if (context.resources.displayMetrics.xdpi >= 360.0f)
                    24 else 16
                BaseOmicronPromoDelegateImpl.DesignVariables(
                    paddingTop = paddingTopDimen,
                    columnLeftWidth = 32,
                    itemSpace = 12,
                    belowViewLeftMargin = 16
                )
            }
            DeviceConfiguration.TABLET -> {
                BaseOmicronPromoDelegateImpl.DesignVariables(
                    paddingTop = 90,
                    columnLeftWidth = 40,
                    itemSpace = 24,
                    belowViewTopMargin = 90,
                    belowViewLeftMargin = 24,
                    belowViewRightMargin = 24
                )
            }
            // Landscape sets only the left margin; every other field keeps the default from
            // DesignVariables.
            DeviceConfiguration.PHONE_HORIZONTAL -> {
                BaseOmicronPromoDelegateImpl.DesignVariables(
                    belowViewLeftMargin = 16
                )
            }
        }
    }

    // No default items unless an implementation provides them
    fun getDefaultItems(): List<Variable> = emptyList()

    companion object
}
