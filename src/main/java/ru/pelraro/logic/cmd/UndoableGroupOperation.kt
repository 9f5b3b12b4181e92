/*
 * A parcelable record of mail ids, thread ids and the group action applied to them.
 */
package ru.pelraro.logic.cmd

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class UndoableGroupOperation(
        val mailsIds: List<String>,
        val threadsIds: List<String>,
        val action: GroupAction
) : Parcelable
