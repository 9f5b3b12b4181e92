package ru.pelraro.logic.content;

/**
 * Call handler of access events whose result needs no callback: the event only runs its access
 * checks and its action.
 */
public class EmptyCallHandler {
}
