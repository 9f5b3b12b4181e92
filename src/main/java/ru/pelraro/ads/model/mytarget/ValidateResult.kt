/*
 * Carries a validity flag plus an optional reason, which defaults to empty, with value-based
 * equality, hashing and text form. The companion reuses one shared valid instance, so callers need
 * not allocate a new one for each success.
 */
package ru.pelraro.ads.model.mytarget

class ValidateResult(

    val isValid: Boolean,
    val notValidReason: String = ""

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidateResult) return false

        if (isValid != other.isValid) return false
        if (notValidReason != other.notValidReason) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isValid) 1 else 0
        result = 31 * result + notValidReason.hashCode()
        return result
    }

    override fun toString(): String {
        return "ValidateResult(isValid=$isValid, notValidReason=$notValidReason)"
    }

    companion object {
        private val VALID = ValidateResult(true)

        val valid: ValidateResult
            get() = VALID
    }

}
