package com.vk.superapp.api.generated.superApp

/**
 * Holds the superApp.* API methods the kit calls, each with a default body that builds its call (as in
 * AuthService), so the factory's empty object is a full service. Nothing in this build calls one.
 */
public interface SuperAppService
