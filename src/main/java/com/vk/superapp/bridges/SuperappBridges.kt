package com.vk.superapp.bridges

/*
 * The bridges the kit's code reaches the host and its own services through. SuperappKit.init
 * sets them; reading one before that throws UninitializedPropertyAccessException.
 */

lateinit var superappApi: SuperappApiBridge
lateinit var superappAuth: SuperappAuthBridge
lateinit var superappUiRouter: SuperappUiRouterBridge
lateinit var superappUi: SuperappUiDesignBridge
lateinit var superappImage: SuperappUiImageBridge
lateinit var superappLinksBridge: SuperappLinksBridge
lateinit var superappPurchasesBridge: SuperappPurchasesBridge
lateinit var superappAnalytics: SuperappAnalyticsBridge
var superappBrowserFeatures: SuperappBrowserFeaturesBridge? = null
lateinit var superappLocationBridge: SuperappLocationBridge
lateinit var superappInternalUi: SuperappInternalUiBridge
var superappAccountManagerBridge: SuperappAccountManagerBridge? = null

fun getSuperappApi(): SuperappApiBridge = superappApi
fun getSuperappAuth(): SuperappAuthBridge = superappAuth
fun getSuperappUiRouter(): SuperappUiRouterBridge = superappUiRouter
fun getSuperappUi(): SuperappUiDesignBridge = superappUi
fun getSuperappImage(): SuperappUiImageBridge = superappImage
fun getSuperappLinksBridge(): SuperappLinksBridge = superappLinksBridge
fun getSuperappAnalytics(): SuperappAnalyticsBridge = superappAnalytics
fun getSuperappLocationBridge(): SuperappLocationBridge = superappLocationBridge
