package ru.pelraro.portal.app.adapter

/**
 * A feature that one portal app offers to the others; registered and looked up by its class in
 * FeatureManager. It is told when the portal starts and stops and when a user logs in; a feature
 * that needs none of these keeps the empty defaults.
 */
interface Feature {
    fun onStart() {}

    fun onLogin(uid: String) {}

    fun onStop() {}
}
