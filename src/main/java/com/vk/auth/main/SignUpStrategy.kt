package com.vk.auth.main

/**
 * Leads a sign-up through its data screens in the order VkSignUpStrategyInfo gives.
 */
open class SignUpStrategy(
    private val router: SignUpRouter,
    private val dataHolder: SignUpDataHolder,
    private val info: VkSignUpStrategyInfo = VkSignUpStrategyInfo.DEFAULT,
) {

    /** Opens the first data screen of sign-up. */
    open fun startRegistration() = openScreen(info.screensOrder.firstOrNull())

    /** The entered phone cannot be used: asks for another one. */
    open fun onNeedNewNumber() = router.openEnterPhone(dataHolder.signUpSid)

    /** Opens the name and photo screen. */
    open fun openEnterProfile() = openScreen(SignUpRouter.DataScreen.NAME)

    /** Opens the screen after the given one, if the order has one. */
    open fun openNext(current: SignUpRouter.DataScreen) {
        val order = info.screensOrder
        val index = order.indexOf(current)
        if (index >= 0 && index + 1 < order.size) openScreen(order[index + 1])
    }

    private fun openScreen(screen: SignUpRouter.DataScreen?) {
        when (screen) {
            SignUpRouter.DataScreen.AGREEMENT -> router.openAgreement()
            SignUpRouter.DataScreen.PHONE -> router.openEnterPhone(dataHolder.signUpSid)
            SignUpRouter.DataScreen.NAME -> router.openEnterProfile()
            SignUpRouter.DataScreen.PASSWORD -> router.openEnterPassword(dataHolder.isAdditionalSignUp)
            null -> Unit
        }
    }
}
