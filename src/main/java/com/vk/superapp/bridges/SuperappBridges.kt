/*
 * Keeps each bridge as a process-wide top-level property, so any kit code reaches the host without
 * passing instances along. Most are lateinit. The browser features and account manager bridges are
 * nullable and stay null until assigned.
 */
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
/**
 * Nullable rather than lateinit, so readers must handle null instead of meeting an exception.
 */
var superappBrowserFeatures: SuperappBrowserFeaturesBridge? = null
lateinit var superappLocationBridge: SuperappLocationBridge
lateinit var superappInternalUi: SuperappInternalUiBridge
var superappAccountManagerBridge: SuperappAccountManagerBridge? = null
/**
 * Both Google Pay bridges start as their Unavailable objects, so reads before the host assigns one
 * still get an object: wallet requests fail with UnsupportedOperationException, and readiness to
 * pay is false.
 */
var superappGooglePayTapAndPayBridge: SuperappGooglePayTapAndPayBridge = SuperappGooglePayTapAndPayBridge.Unavailable
var superappGooglePayTransactionsBridge: SuperappGooglePayTransactionsBridge = SuperappGooglePayTransactionsBridge.Unavailable

/**
 * JvmName is needed because the property already compiles to a Java getter with this exact name
 * and signature. Renaming the function to requireSuperappApi avoids the clash, and it throws like
 * the property when unset.
 */
@JvmName("requireSuperappApi") fun getSuperappApi(): SuperappApiBridge = superappApi
@JvmName("requireSuperappAuth") fun getSuperappAuth(): SuperappAuthBridge = superappAuth
@JvmName("requireSuperappUiRouter") fun getSuperappUiRouter(): SuperappUiRouterBridge = superappUiRouter
@JvmName("requireSuperappUi") fun getSuperappUi(): SuperappUiDesignBridge = superappUi
@JvmName("requireSuperappImage") fun getSuperappImage(): SuperappUiImageBridge = superappImage
@JvmName("requireSuperappLinksBridge") fun getSuperappLinksBridge(): SuperappLinksBridge = superappLinksBridge
@JvmName("requireSuperappAnalytics") fun getSuperappAnalytics(): SuperappAnalyticsBridge = superappAnalytics
@JvmName("requireSuperappLocationBridge") fun getSuperappLocationBridge(): SuperappLocationBridge = superappLocationBridge
