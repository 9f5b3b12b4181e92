/*
 * Common marker type for layout elements; Button extends it.
 */
package ru.pelraro.remotelayout.domain.entity

public interface Item
