package ru.pelraro.remotelayout.domain.entity.action

/**
 * An action that arises when the user interacts
 * with an element of the framework.
 */
public interface Action
