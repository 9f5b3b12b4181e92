package com.vk.superapp.ui.widgets

/** Height class of a showcase widget; written to parcels by ordinal, so keep the order. */
enum class SuperAppWidgetSize { REGULAR, COMPACT }
