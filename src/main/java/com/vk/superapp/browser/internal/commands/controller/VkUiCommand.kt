package com.vk.superapp.browser.internal.commands.controller

/**
 * Commands a mini app can ask the browser to run; [VkUiCommandsController] keeps one handler per
 * command.
 */
enum class VkUiCommand {
    GEO,
    PHONE,
    EMAIL,
    COPY_TEXT,
    ALLOW_MESSAGES_FROM_GROUP,
    JOIN_GROUP,
    LEAVE_GROUP,
    OPEN_QR,
    OPEN_CODE_READER,
    OPEN_CONTACTS,
    OPEN_VMOJI_CAPTURE,
    STORAGE_GET,
    STORAGE_GET_KEYS,
    STORAGE_SET,
    COMMUNITY_WIDGET_PREVIEW_BOX,
    KEEP_SCREEN_ON,
    UPDATE_FOLLOWERS_MODE,
}
