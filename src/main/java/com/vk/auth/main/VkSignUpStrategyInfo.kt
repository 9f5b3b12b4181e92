/*
 * Configures the sign-up flow: which data screens appear and in what order, and two VKC prompt
 * flags. Instances are made only through Builder, whose build validates the screen list.
 */
package com.vk.auth.main

class VkSignUpStrategyInfo private constructor(
    val screensOrder: List<SignUpRouter.DataScreen>,
    val askForVKCOnPhoneConfirm: Boolean,
    val askForVKCOnNotMyAccountClick: Boolean
) {
    class Builder {

        /**
         * An untouched builder has the four default screens and both flags false, matching
         * DEFAULT.
         */
        private var screensOrder: List<SignUpRouter.DataScreen> = DEFAULT_SCREENS_ORDER
        private var askForVKCOnPhoneConfirm: Boolean = false
        private var askForVKCOnNotMyAccountClick: Boolean = false

        /**
         * Задаёт экраны, которые будут показываться во время регистрации.
         * Дополнительно можно задать порядок показа.
         * Аргумент метода не может содержать более одного экземпляра из SignUpRouter.DataScreen
         */
        fun setScreensOrder(screensOrder: List<SignUpRouter.DataScreen>): Builder {
            this.screensOrder = screensOrder
            return this
        }

        fun setAskForVKCOnPhoneConfirm(askForVKCOnPhoneConfirm: Boolean): Builder {
            this.askForVKCOnPhoneConfirm = askForVKCOnPhoneConfirm
            return this
        }

        fun setAskForVKCOnNotMyAccountClick(askForVKCOnNotMyAccountClick: Boolean): Builder {
            this.askForVKCOnNotMyAccountClick = askForVKCOnNotMyAccountClick
            return this
        }

        fun build(): VkSignUpStrategyInfo {
            // Comparing list size with set size finds duplicates: [PHONE, NAME, PHONE] gives 3
            // against 2 and throws IllegalArgumentException. An empty list passes.
            require(screensOrder.size == screensOrder.toSet().size) {
                "signUpDataScreenOrder should not contain any element twice"
            }

            return VkSignUpStrategyInfo(
                screensOrder = screensOrder,
                askForVKCOnPhoneConfirm = askForVKCOnPhoneConfirm,
                askForVKCOnNotMyAccountClick = askForVKCOnNotMyAccountClick
            )
        }
    }

    companion object {
        val DEFAULT_SCREENS_ORDER: List<SignUpRouter.DataScreen> = listOf(
            SignUpRouter.DataScreen.AGREEMENT,
            SignUpRouter.DataScreen.PHONE,
            SignUpRouter.DataScreen.NAME,
            SignUpRouter.DataScreen.PASSWORD
        )

        /**
         * Must stay below DEFAULT_SCREENS_ORDER: the builder reads that field, which would still
         * be null if this were initialised first.
         */
        val DEFAULT: VkSignUpStrategyInfo = Builder().build()
    }
}
