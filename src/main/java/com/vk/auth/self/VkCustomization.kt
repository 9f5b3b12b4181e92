package com.vk.auth.self

/**
 * VkCustomization describes the customizations which can be applied in the self
 * authentication flow
 */
sealed interface VkCustomization {

    /**
     * Default end user experience
     */
    object Default : VkCustomization {
        /**
         * Overridden so the customization setter's log shows a readable name.
         */
        override fun toString(): String {
            return "Default"
        }
    }

    /**
     * End user experience with its own toolbar icons for light and dark themes
     * and customized titles and subtitles
     */
    class MailRu(
        val lightIcon: Int,
        val darkIcon: Int,
    ) : VkCustomization {

        /**
         * Icon resource IDs are left out, so the log shows only the variant name.
         */
        override fun toString(): String {
            return "MailRu"
        }
    }

    /**
     * End user experience with a toolbar picture that can be hidden
     * @param isToolbarPictureVisible flag to control picture presentation
     */
    class Rustore(val isToolbarPictureVisible: Boolean) : VkCustomization {

        override fun toString(): String {
            return "Rustore(isToolbarPictureVisible=$isToolbarPictureVisible)"
        }
    }
}
