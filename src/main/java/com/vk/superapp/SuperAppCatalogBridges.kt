package com.vk.superapp

/** The host's bridge to the mini apps catalog; null while the host sets none. */
var superAppCatalogBridge: SuperAppCatalogBridge? = null
