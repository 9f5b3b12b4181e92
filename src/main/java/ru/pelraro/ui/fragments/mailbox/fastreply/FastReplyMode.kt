package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * What the fast reply panel under a mail offers: nothing, the smart reply carousel, the reply
 * editor, both, or an editor that stays open.
 */
enum class FastReplyMode {
    NONE,
    CAROUSEL_ONLY,
    EDIT_ONLY,
    EDIT_ONLY_CONST,
    BOTH
}
