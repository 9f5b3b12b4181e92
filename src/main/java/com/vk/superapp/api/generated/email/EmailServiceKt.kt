/*
 * Returns a new EmailService that uses only the interface's default method bodies.
 */
package com.vk.superapp.api.generated.email

public fun EmailService(): EmailService = object : EmailService {}
