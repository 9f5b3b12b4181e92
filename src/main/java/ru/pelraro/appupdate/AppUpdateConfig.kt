/*
 * Holds an enabled flag and the list of app update rules, exposed through getters.
 */
package ru.pelraro.appupdate

data class AppUpdateConfig(
    private val isEnabled: Boolean,
    private val rules: List<AppUpdateRule>
) {
    fun getRules(): List<AppUpdateRule> {
        return rules
    }

    fun isEnabled(): Boolean {
        return isEnabled
    }
}
