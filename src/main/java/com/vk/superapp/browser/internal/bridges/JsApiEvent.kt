package com.vk.superapp.browser.internal.bridges

/** Events the client sends to a mini app on its own (not as the answer to a call). */
enum class JsApiEvent(val eventName: String) {
    ACCELEROMETER_CHANGED("VKWebAppAccelerometerChanged"),
    GYROSCOPE_CHANGED("VKWebAppGyroscopeChanged"),
    DEVICE_MOTION_CHANGED("VKWebAppDeviceMotionChanged"),
    BANNER_AD_CLOSED_BY_USER("VKWebAppBannerAdClosedByUser"),
    BANNER_AD_UPDATED("VKWebAppBannerAdUpdated"),
    CALL_LEFT("VKWebAppCallLeft"),
    CALL_FINISHED("VKWebAppCallFinished"),
}
