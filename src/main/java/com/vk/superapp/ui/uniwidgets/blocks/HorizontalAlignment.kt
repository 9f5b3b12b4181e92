package com.vk.superapp.ui.uniwidgets.blocks

/** Where a block sits across the widget; written to parcels by name. */
enum class HorizontalAlignment { LEFT, CENTER, RIGHT }
