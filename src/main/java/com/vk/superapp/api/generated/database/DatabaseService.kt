/*
 * Builds the database.getCities request: the interface's default method copies each non-null
 * argument into an InternalApiMethodCall under its snake_case name, and the call decodes the reply
 * through parseGetCitiesResponse. The factory returns an anonymous object, so callers always get
 * these default bodies.
 */
package com.vk.superapp.api.generated.database

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.database.dto.DatabaseGetCitiesResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public fun DatabaseService(): DatabaseService = object : DatabaseService {}

public interface DatabaseService {
    /**
     * A null argument is never sent, so calling with no arguments produces a request with no
     * parameters.
     */
    public fun databaseGetCities(
        countryId: Int? = null,
        regionId: Int? = null,
        q: String? = null,
        needAll: Boolean? = null,
        includeMemberCities: Boolean? = null,
        offset: Int? = null,
        count: Int? = null,
    ): ApiMethodCall<DatabaseGetCitiesResponseDto> = InternalApiMethodCall("database.getCities", ::parseGetCitiesResponse).apply {
        // country_id not less than 0
        if (countryId != null) addParam("country_id", countryId, 0)
        // region_id not less than 0
        if (regionId != null) addParam("region_id", regionId, 0)
        if (q != null) addParam("q", q)
        if (needAll != null) addParam("need_all", needAll)
        if (includeMemberCities != null) addParam("include_member_cities", includeMemberCities)
        // offset not less than 0
        if (offset != null) addParam("offset", offset, 0)
        // count from 0 to 1000
        if (count != null) addParam("count", count, 0, 1000)
    }

    /**
     * Gson cannot see generic arguments at runtime, so the RootResponseDto type is built with
     * TypeToken.getParameterized, and only its inner response value is returned.
     */
    private fun parseGetCitiesResponse(it: JsonReader): DatabaseGetCitiesResponseDto =
        GsonHolder.gson.fromJson<RootResponseDto<DatabaseGetCitiesResponseDto>>(it, TypeToken.getParameterized(RootResponseDto::class.java, DatabaseGetCitiesResponseDto::class.java).type).response

    /**
     * These constants repeat the literal bounds passed in databaseGetCities and are not linked to
     * them, so changing one bound means editing both places.
     */
    public object DatabaseGetCitiesRestrictions {
        public const val COUNTRY_ID_MIN: Long = 0L

        public const val REGION_ID_MIN: Long = 0L

        public const val OFFSET_MIN: Long = 0L

        public const val COUNT_MIN: Long = 0L

        public const val COUNT_MAX: Long = 1000L
    }
}
