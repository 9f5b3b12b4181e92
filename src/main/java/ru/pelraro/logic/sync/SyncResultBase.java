package ru.pelraro.logic.sync;

/**
 * Empty abstract base, so subclasses share only this type.
 */
public abstract class SyncResultBase {
}
