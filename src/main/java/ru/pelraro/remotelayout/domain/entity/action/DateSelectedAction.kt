package ru.pelraro.remotelayout.domain.entity.action

/**
 * This action is called when a new date is selected.
 *
 * @property dateInMillis date in UNIX epoch format
 */
public data class DateSelectedAction(
    val dateInMillis: Long
) : Action
