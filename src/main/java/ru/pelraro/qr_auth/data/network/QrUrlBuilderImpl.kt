/*
 * Implements QrUrlBuilder without adding members, and is visible only within this module.
 */
package ru.pelraro.qr_auth.data.network

internal class QrUrlBuilderImpl : QrUrlBuilder
