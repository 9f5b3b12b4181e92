/*
 * Carries a meta-thread id, a mail id and an add-filter flag.
 */
package ru.pelraro.logic.content.sync

class ChangeMetaThreadParams(val metaThreadId : Long, val mailId: String, val isAddFilter: Boolean)
