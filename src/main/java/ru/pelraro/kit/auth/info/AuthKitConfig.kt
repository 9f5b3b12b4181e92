/*
 * Carries AuthKit settings: a single flag for collecting analytics on auth errors, off by default.
 * Equality and hashing depend only on that flag.
 */
package ru.pelraro.kit.auth.info

/**
 * Класс для конфигурирования AuthKit.
 *
 * @property isCollectAnalyticAuthErrorsEnabled флаг, разрешающий/запрещающий аналитику.
 *  По-умолчанию false.
 */
class AuthKitConfig(
    val isCollectAnalyticAuthErrorsEnabled: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthKitConfig) return false
        if (this.isCollectAnalyticAuthErrorsEnabled != other.isCollectAnalyticAuthErrorsEnabled) return false
        return true
    }

    override fun hashCode(): Int {
        // True hashes to 1 and false to 0, which keeps the hash consistent with equals.
        var result = if (isCollectAnalyticAuthErrorsEnabled) 1 else 0
        return result
    }

    override fun toString(): String =
        "AuthKitConfig(isCollectAnalyticAuthErrorsEnabled=$isCollectAnalyticAuthErrorsEnabled)"
}
