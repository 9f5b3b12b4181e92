package com.vk.auth.extendtoken

import com.vk.api.sdk.VKApiValidationHandler

/**
 * The validation handler used while a partial token is checked: validations go to [delegate],
 * except the password confirmation, which is skipped. The API manager asks for no validation of
 * its own (see [VKApiValidationHandler]), so the handler only carries [delegate].
 */
internal class SkipPasswordConfirmValidationHandler(val delegate: VKApiValidationHandler?) : VKApiValidationHandler
