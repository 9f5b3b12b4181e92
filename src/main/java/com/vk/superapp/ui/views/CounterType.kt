package com.vk.superapp.ui.views

/**
 * How a badge counter is written: capped at "99+", or shortened with a K/M suffix.
 */
enum class CounterType {
    WITH_PLUS,
    WITH_SUFFIX,
}
