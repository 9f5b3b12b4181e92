/*
 * Holds the display data for one statement status plate, including its status names and optional
 * department and estimated finish date.
 */
package ru.pelraro.logic.plates

data class StatementStatusesPlate(
    val title: String,
    val number: Long,
    val url: String,
    val startDate: String,
    val statusNames: List<*>,
    val comment: String,
    val department: String?,
    val isFinish: Boolean,
    val actionRequired: Boolean,
    val estimatedFinishDate: String?
) {
    companion object
}
