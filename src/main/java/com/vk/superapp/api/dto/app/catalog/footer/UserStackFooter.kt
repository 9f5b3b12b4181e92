package com.vk.superapp.api.dto.app.catalog.footer

import com.vk.superapp.api.dto.app.catalog.UserStack
import kotlinx.parcelize.Parcelize

/** A footer of friends: a line about them and their photos. */
@Parcelize
data class UserStackFooter(override val type: String, val userStack: UserStack) : SectionFooter() {
    companion object {
        const val TYPE = "user_stack"
    }
}
