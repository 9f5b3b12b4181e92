/*
 * Generic wrapper for an API reply whose payload sits under "response".
 */
package com.vk.superapp.api.generated

import com.google.gson.annotations.SerializedName

data class RootResponseDto<T>(@SerializedName("response")val response: T)
