/*
 * Declares an interface with no members, implemented by QrUrlBuilderImpl.
 */
package ru.pelraro.qr_auth.data.network

interface QrUrlBuilder
