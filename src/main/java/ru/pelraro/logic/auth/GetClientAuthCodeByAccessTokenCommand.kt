package ru.pelraro.logic.auth

import android.content.Context

/**
 * The auth-code request made for an outside client app (an SDK caller): the code it answers is
 * handed to that client, with the verifier when the client asked for a code challenge.
 */
class GetClientAuthCodeByAccessTokenCommand(context: Context, params: Params, usePostParams: Boolean) :
    GetAuthCodeByAccessTokenCommand(context, params, usePostParams)
