package ru.pelraro.dynamicfeature.installer

/**
 * Entry point of a feature delivered as a dynamic module; each module's accessor offers what the
 * app calls on it.
 */
interface DynamicFeatureAccessor
