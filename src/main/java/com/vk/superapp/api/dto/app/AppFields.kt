package com.vk.superapp.api.dto.app

/**
 * Extra app fields a request may ask the server for ("app_fields"); [value] is the name sent.
 */
enum class AppFields(val value: String) {
    ID("id"),
    TITLE("title"),
    TYPE("type"),
    IS_IM_ACTIONS_SUPPORTED("is_im_actions_supported"),
    ICON("icon_139"),
    DESCRIPTION("description"),
    SHORT_DESCRIPTION("short_description"),
    MEMBERS_COUNT("members_count"),
    FRIENDS("friends"),
    BADGES("badges"),
    TRACK_CODE("track_code");

    override fun toString(): String = value
}
