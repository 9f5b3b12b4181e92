package ru.pelraro.portal.app.adapter.bottombar

/**
 * Lets an app put its own views into the portal bottom bar.
 */
interface BottomBarInjector
