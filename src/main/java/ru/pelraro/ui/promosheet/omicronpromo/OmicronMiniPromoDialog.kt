/*
 * Sets the device configuration, spacing values and layout for the compact promo plate.
 * Orientation decides between phone landscape and phone portrait, and each configuration gets its
 * own fixed set of spacing values.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.content.Context
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.android_utils.SystemUtils

@AndroidEntryPoint
class OmicronMiniPromoDialog : Hilt_OmicronMiniPromoDialog() {

    override fun getDeviceConfiguration(): DeviceConfiguration {
        val isLandscape = SystemUtils.isLandscape(requireContext())
        return if (isLandscape) DeviceConfiguration.PHONE_HORIZONTAL
        else DeviceConfiguration.PHONE_PORTRAIT
    }

    override fun createDesignVariables(
        context: Context,
        deviceConfiguration: DeviceConfiguration
    ): BaseOmicronPromoDelegateImpl.DesignVariables {
        return when (deviceConfiguration) {
            DeviceConfiguration.PHONE_PORTRAIT -> {
                // xdpi is the screen's horizontal pixel density per inch, not its width; 420 xdpi
                // gives 20, 320 gives 16.
                val paddingTopDimen = if (context.resources.displayMetrics.xdpi >= 360.0f)
                    20 else 16
                BaseOmicronPromoDelegateImpl.DesignVariables(
                    paddingTop = paddingTopDimen,
                    columnLeftWidth = 20,
                    belowViewLeftMargin = 20,
                    belowViewRightMargin = 20
                )
            }

            // TABLET shares the landscape values, although getDeviceConfiguration here only
            // returns the two phone configurations.
            DeviceConfiguration.TABLET, DeviceConfiguration.PHONE_HORIZONTAL -> {
                BaseOmicronPromoDelegateImpl.DesignVariables(
                    paddingTop = 20,
                    columnLeftWidth = 20,
                    belowViewTopMargin = 20,
                    belowViewLeftMargin = 20,
                    belowViewRightMargin = 20
                )
            }
        }
    }

    override fun getLayoutId() = R.layout.omicron_mini_plate_dialog

    companion object
}
