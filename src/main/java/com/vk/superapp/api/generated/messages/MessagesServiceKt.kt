/*
 * Factory returning an anonymous MessagesService that uses only the interface's default methods.
 */
package com.vk.superapp.api.generated.messages

public fun MessagesService(): MessagesService = object : MessagesService {}
