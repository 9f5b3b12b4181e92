/*
 * Carries a mail id and an add-filter flag for dropping a category.
 */
package ru.pelraro.logic.content.sync

class DropCategoryParams(val isAddFilter: Boolean, val mailId: String)
