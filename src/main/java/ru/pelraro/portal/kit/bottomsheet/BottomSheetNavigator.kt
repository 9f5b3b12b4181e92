/*
 * Declares how bottom drawer fragments are shown under a tag and then found again by that tag.
 */
package ru.pelraro.portal.kit.bottomsheet

import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

interface BottomSheetNavigator {

    fun show(fragment: BottomDrawerFragment, tag: String)

    fun findByTag(tag: String): BottomDrawerFragment?

    fun isShown(tag: String): Boolean

    companion object
}
