/*
 * Gathers masking constraints declared by auth and session request classes into one LogConstraints
 * value, building a new one on each call. TokenParser's form constraints are filtered to those
 * implementing FilteringStrategy.Constraint, so other elements are dropped.
 */
package ru.pelraro.util.log

import ru.pelraro.auth.CachingAccountManagerWrapper
import ru.pelraro.auth.TokenParser
import ru.pelraro.auth.request.AuthorizeRequestCommand
import ru.pelraro.auth.request.GetCaptchaRequest
import ru.pelraro.auth.request.HttpsAuthorizeLoginCommand
import ru.pelraro.auth.request.MpopTokenRequest
import ru.pelraro.auth.webview.OAuth2Helper
import ru.pelraro.serverapi.LegacyMpopSession

class ConstraintsFactory {

    fun provideLogConstraints() = LogConstraints(
        GetCaptchaRequest.getConstraint(),
        HttpsAuthorizeLoginCommand.getConstraint(),
        AuthorizeRequestCommand.getConstraints(),
        MpopTokenRequest.getConstraints(),
        OAuth2Helper.getConstraints(),
        LegacyMpopSession.getConstraints(),
        TokenParser.buildFormConstraints().filterIsInstance<FilteringStrategy.Constraint>(),
        CachingAccountManagerWrapper.createPasswordConstraint()
    )
}
