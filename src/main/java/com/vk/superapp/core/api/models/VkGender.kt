package com.vk.superapp.core.api.models

/**
 * The user's gender as the API codes it ([id]: 0 not told, 1 female, 2 male); [id] also names
 * the gender's item in the gender picker.
 */
enum class VkGender(val id: Int) {
    UNDEFINED(0),
    FEMALE(1),
    MALE(2);

    companion object {
        /** An unknown id gives [UNDEFINED]. */
        @JvmStatic
        fun fromId(id: Int): VkGender = values().firstOrNull { it.id == id } ?: UNDEFINED
    }
}
