package com.vk.superapp.api.generated.multiaccount

/**
 * Holds the multiaccount.* API methods the kit calls, each with a default body that builds its call (as in
 * AuthService), so the factory's empty object is a full service. Nothing in this build calls one.
 */
public interface MultiaccountService
