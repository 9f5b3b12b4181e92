/*
 * Creates a SuperAppService as an anonymous object that overrides nothing.
 */
package com.vk.superapp.api.generated.superApp

public fun SuperAppService(): SuperAppService = object : SuperAppService {

}
