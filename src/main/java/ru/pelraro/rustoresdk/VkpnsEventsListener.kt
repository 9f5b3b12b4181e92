package ru.pelraro.rustoresdk

/**
 * Listens to the events of the VK push (VKPNS) client delivered through RuStore.
 */
interface VkpnsEventsListener
