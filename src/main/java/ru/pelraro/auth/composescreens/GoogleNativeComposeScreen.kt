/*
 * Navigation screen whose only payload is the OAuth2 parameters for native Google sign-in.
 */
package ru.pelraro.auth.composescreens

import ru.pelraro.authorizationsdk.domain.model.Oauth2Params
import ru.pelraro.authorizesdk.util.mvi.navigation.Screen

class GoogleNativeComposeScreen(val o2AuthParams: Oauth2Params): Screen<String>("")
