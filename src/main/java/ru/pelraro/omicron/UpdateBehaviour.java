package ru.pelraro.omicron;

/**
 * How the config is refreshed; DEFAULT is the builder's choice when none is given.
 */
public enum UpdateBehaviour {
    DEFAULT
}
