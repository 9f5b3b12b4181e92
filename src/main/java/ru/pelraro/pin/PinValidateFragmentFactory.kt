/*
 * Chooses which PIN validation fragment to show; each method returns the fingerprint variant when
 * the repository reports protection enabled, and the plain variant otherwise.
 */
package ru.pelraro.pin

class PinValidateFragmentFactory(
    private val pinDataRepository: PinDataRepository
) {

    /**
     * Same choice as createFragment, but for the fragments shown after an incorrect PIN.
     */
    fun createErrorFragment(): PinFragmentBase {
        return if (pinDataRepository.isProtectionEnabled) {
            ValidatePinFingerErrorFragment()
        } else {
            ValidatePinErrorFragment()
        }
    }

    fun createFragment(): PinFragmentBase {
        return if (pinDataRepository.isProtectionEnabled) {
            ValidatePinFingerFragment()
        } else {
            ValidatePinFragment()
        }
    }
}
