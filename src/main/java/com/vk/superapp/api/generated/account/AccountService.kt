/*
 * Factory that returns an anonymous AccountService with an empty body.
 */
package com.vk.superapp.api.generated.account

fun AccountService(): AccountService =
    object : AccountService {

    }
