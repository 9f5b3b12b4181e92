/*
 * Holds an update rule's version bounds, flow type and dialog show limits.
 */
package ru.pelraro.appupdate

data class AppUpdateRule(
    val name: String,
    val ruleType: AppUpdateRuleType,
    val flowType: AppUpdateFlowType,
    val showUpdateDialogTtl: Long,
    val showUpdateDialogCount: Long,
    val min: Int,
    val max: Int
)
