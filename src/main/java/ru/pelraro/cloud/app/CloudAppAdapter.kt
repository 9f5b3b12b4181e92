/*
 * Declares an empty companion object, which gives CloudAppAdapter.Companion as a target for
 * extensions.
 */
package ru.pelraro.cloud.app

class CloudAppAdapter {
    companion object
}
