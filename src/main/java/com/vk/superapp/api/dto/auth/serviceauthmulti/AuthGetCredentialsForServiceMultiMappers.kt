/*
 * Maps the generated multi-service credentials response into domain models, converting each
 * success and error entry in list order; success entries pass their nested token to the
 * AuthSilentTokenDto mapper.
 */
package com.vk.superapp.api.dto.auth.serviceauthmulti

import com.vk.api.generated.auth.dto.AuthGetCredentialsForServiceMultiResponseDto
import com.vk.api.generated.auth.dto.AuthSilentTokenDto
import com.vk.api.generated.auth.dto.AuthSilentTokenIndexedDto
import com.vk.api.generated.auth.dto.AuthSilentTokenIndexedErrorDto

/**
 * Both lists keep their size and order, and empty lists map to empty lists.
 */
fun AuthGetCredentialsForServiceMultiResponseDto.toDomainModel(): AuthGetCredentialsForServiceMultiResponseModel {
    val successModels = success.map { it.toDomainModel() }
    val errorModels = errors.map { it.toDomainModel() }

    return AuthGetCredentialsForServiceMultiResponseModel(
        success = successModels,
        errors = errorModels
    )
}

fun AuthSilentTokenIndexedErrorDto.toDomainModel(): AuthSilentTokenIndexedErrorModel {
    return AuthSilentTokenIndexedErrorModel(index, description)
}

fun AuthSilentTokenIndexedDto.toDomainModel(): AuthSilentTokenIndexedModel {
    return AuthSilentTokenIndexedModel(index, token.toDomainModel())
}

/**
 * Arguments are positional, so their order must match the model's constructor parameter order.
 */
fun AuthSilentTokenDto.toDomainModel(): AuthSilentTokenModel {
    return AuthSilentTokenModel(
        token, firstName, lastName, uuid, ttl, expires, photo50, photo100, photo200, photoBase, phone, email, userHash, appServiceId, weight
    );
}
