package ru.pelraro.logic.shrink;

/**
 * Has no members, so subclasses inherit no contract or behaviour.
 */
public abstract class ShrinkDbStage {
}
