package com.google.i18n.phonenumbers

/**
 * Applies the PhoneNumberUtil workaround to the given instance.
 */
object PhoneNumberUtilHack {
    fun applyHack(phoneNumberUtil: PhoneNumberUtil) {
        // All work is the static call on the passed instance, and this object keeps no state.
        PhoneNumberUtil.setInstance(phoneNumberUtil)
    }
}
