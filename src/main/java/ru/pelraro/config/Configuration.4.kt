package ru.pelraro.config

// Ad configuration types: design settings for ad banners with their CTA font, expandable
// description and popup disclaimer parts.
interface Configuration {

    interface AdConfig {
        /**
         * As a data class, equality and hashCode cover all twelve fields, including the nested
         * configs, which are data classes too; changing any single value makes two configs
         * unequal.
         */
        data class DesignConfig(
                      val showClose: Boolean,
                      val useSquareIcon: Boolean,
                      val useColoredBg: Boolean,
                      val isAdsIconBackgroundEnabled: Boolean,
                      val isButtonForMtMultiformatEnabled: Boolean,
                      val showDisclaimerDuration: Int,
                      val isLabelVisible: Boolean,
                      val scalableImage: Boolean,
                      val bannersSize: BannersSize,
                      val ctaFont: CtaFontConfig,
                      val popupConfig: PopupDisclaimerConfig,
                      val expandableDescription: ExpandableDescriptionConfig,
        ) {
            data class CtaFontConfig(
                val size: Int,
                val bold: Boolean,
                val italic: Boolean,
                val underlined: Boolean,
            )

            data class PopupDisclaimerConfig(
                val isEnabled: Boolean,
                val text: String
            )

            data class ExpandableDescriptionConfig(
                val mode: Mode,
                val minLinesToEnable: Int,
                val maxExpandedLines: Int,
                val maxTitleLines: Int,
                val collapseTimeout: Int,
            ) {
                enum class Mode {
                    ONE_LINE, NO_LINE, DISABLED
                }
            }

            /**
             * Constant names are lowercase, so valueOf and name use "small", "medium" and "big"
             * exactly; dp grows in declaration order: 110, 118, 124.
             */
            enum class BannersSize(val dp: Int) {
                small(110), medium(118), big(124);
            }
        }
    }
}
