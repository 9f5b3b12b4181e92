/*
 * Adapter item for the add-folder row; it carries the folder list and always reports the
 * ADD_NEW_FOLDER holder type.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType

data class AddNewFolderItem(val folders: List<*>) : HolderType {
    override val holderType: EnumHolderType
        get() = EnumHolderType.ADD_NEW_FOLDER
}
