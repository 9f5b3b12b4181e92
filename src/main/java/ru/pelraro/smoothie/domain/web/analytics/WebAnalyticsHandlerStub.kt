/*
 * No-op implementation of WebAnalyticsHandler, since the interface declares no members.
 */
package ru.pelraro.smoothie.domain.web.analytics

class WebAnalyticsHandlerStub : WebAnalyticsHandler
