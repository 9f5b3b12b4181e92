package ru.pelraro.remotelayout.domain.entity.action

/**
 * This action is called when framework element clicked.
 *
 * @property uri link to another screen
 */
public data class DeeplinkNavigationAction(val uri: String) : Action
