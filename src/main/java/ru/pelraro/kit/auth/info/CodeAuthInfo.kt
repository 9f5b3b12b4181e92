package ru.pelraro.kit.auth.info

/**
 * Структура полей `CodeAuthInfo`.
 *
 *
 * @property code код для получения токенов доступа и обновления.
 * @property expiredIn время жизни токена.
 *
 */
class CodeAuthInfo(private val code: String, private val expiredIn: Long) {

    /**
     * Both private fields count, so the same code with a different lifetime is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CodeAuthInfo) return false
        if (this.code != other.code) return false
        if (this.expiredIn != other.expiredIn) return false
        return true
    }

    override fun hashCode(): Int = code.hashCode() * 31 + expiredIn.hashCode()

    override fun toString(): String = "CodeAuthInfo(code=$code, expiredIn=$expiredIn)"
}
