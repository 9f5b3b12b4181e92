package ru.pelraro.remotelayout.domain.entity.action

/**
 * This action is called when framework element clicked.
 *
 * @property methodName Contains the name of the method that needs to be called
 */
public data class MethodAction(val methodName: String) : Action
