package ru.pelraro.calls

/**
 * Loads the avatars of call participants.
 */
interface AvatarLoader
