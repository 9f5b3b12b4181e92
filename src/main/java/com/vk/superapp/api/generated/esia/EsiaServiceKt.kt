/*
 * Returns a new EsiaService that uses only the interface's default method bodies.
 */
package com.vk.superapp.api.generated.esia

public fun EsiaService(): EsiaService = object : EsiaService {}
