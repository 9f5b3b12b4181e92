package ru.pelraro.ui.fragments.mailbox

/**
 * Marks a screen that shows a mail which can be answered (the reader and the thread screen).
 */
interface Replyable
