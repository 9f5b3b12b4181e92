package ru.pelraro.util.push

/**
 * The listener the app installs: it observes nothing.
 */
class StubShowNotificationTaskListener : ShowNotificationTaskListener
