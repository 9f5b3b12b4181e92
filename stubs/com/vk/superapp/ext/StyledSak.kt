/* Stand-in for the kit's UI extensions (package not in the first commit): gives a modal sheet the
 * kit's palette theme. */
@file:JvmName("StyledSakExt")

package com.vk.superapp.ext

import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.superapp.utils.sakThemeId

fun styledSak(builder: ModalBottomSheet.Builder): ModalBottomSheet.Builder {
    val themeId = sakThemeId(builder.context)
    return if (themeId == 0) builder else builder.setThemeId(themeId)
}

@JvmName("styledSakOf")
fun ModalBottomSheet.Builder.styledSak(): ModalBottomSheet.Builder = styledSak(this)
