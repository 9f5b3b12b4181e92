/*
 * Wraps a CookieRequestCommand in an AuthorizeRequest. The token given here is passed to that
 * command as its cookie URL.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.auth.request.AuthorizeRequest;

public class CookieRequest extends AuthorizeRequest<CookieRequestCommand> {

    /***
     *
     *   Запрос на получение куки
     */
    protected CookieRequest(Context context, String token, boolean isSync) {
        super(context, new CookieRequestCommand(context, token, isSync));
    }
}
