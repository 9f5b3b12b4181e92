package com.vk.api.generated.email.dto

/**
 * The answer of email.getEmailForBinding. No code reads its fields, so none are declared.
 */
public class EmailGetEmailForBindingResponseDto
