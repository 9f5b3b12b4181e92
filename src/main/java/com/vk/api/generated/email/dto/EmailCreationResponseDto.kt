package com.vk.api.generated.email.dto

/**
 * The answer of email.canCreate and email.create. No code reads its fields, so none are declared.
 */
public class EmailCreationResponseDto
