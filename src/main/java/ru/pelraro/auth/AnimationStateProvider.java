package ru.pelraro.auth;

/**
 * Reports whether an animation is currently in progress.
 */
public interface AnimationStateProvider {

    boolean isAnimating();

}
