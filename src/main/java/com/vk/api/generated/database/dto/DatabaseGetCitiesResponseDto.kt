package com.vk.api.generated.database.dto

/**
 * The answer of database.getCities. No code reads its fields, so none are declared.
 */
public class DatabaseGetCitiesResponseDto
