/*
 * Marker interface with no members, implemented by WebAnalyticsHandlerImpl and
 * WebAnalyticsHandlerStub.
 */
package ru.pelraro.smoothie.domain.web.analytics

interface WebAnalyticsHandler
