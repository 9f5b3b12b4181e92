package ru.pelraro.remotelayout.domain.entity.action

/**
 * This action is called when framework element clicked.
 *
 * @property uriFragment part of link to another screen
 */
public data class HashNavigationAction(val uriFragment: String) : Action
