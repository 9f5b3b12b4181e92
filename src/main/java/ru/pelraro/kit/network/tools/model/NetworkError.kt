/*
 * Models network failures as a sealed hierarchy with three branches: no connection, HTTP errors
 * and auth errors. HTTP errors carry an integer code and an optional cause, while auth errors
 * carry an ErrorCode value and a default message. Because the classes are sealed, a when
 * expression over them can be exhaustive.
 */
package ru.pelraro.kit.network.tools.model

sealed class NetworkError {

    object NoConnection : NetworkError()

    /**
     * Subclasses redeclare errorCode and cause as their own constructor properties, so data-class
     * equality and copy use those values.
     */
    sealed class Http(open val errorCode: Int, open val cause: Throwable?) : NetworkError() {

        /**
         * The code is fixed at 6 from UNKNOWN_HTTP_ERROR; only the cause varies.
         */
        data class Unknown(
            override val cause: Throwable? = null,
        ) : Http(
            ErrorCode.UNKNOWN_HTTP_ERROR.code,
            cause
        )

        /**
         * Redirect, Server and Client set errorCode to 0 when the caller passes none.
         */
        data class Redirect(
            override val errorCode: Int = 0,
            override val cause: Throwable? = null,
        ) : Http(errorCode, cause)

        data class Server(
            override val errorCode: Int = 0,
            override val cause: Throwable? = null,
        ) : Http(errorCode, cause)

        data class Client(
            override val errorCode: Int = 0,
            override val cause: Throwable? = null,
        ) : Http(errorCode, cause)

    }

    /**
     * Each Auth subtype fixes its code from ErrorCode and lets only the message be overridden; for
     * example, Unauthorized() has code 7 and the message Unauthorized.
     */
    sealed class Auth(open val errorCode: Int, open val message: String) : NetworkError() {

        data class TokenEmpty(override val message: String = "Token empty") :
            Auth(ErrorCode.TOKEN_EMPTY.code, message)

        data class Unauthorized(override val message: String = "Unauthorized") :
            Auth(ErrorCode.UNAUTHORIZED.code, message)

        data class TokenRequestFailed(override val message: String = "Token request failed") :
            Auth(ErrorCode.TOKEN_REQUEST_FAIL.code, message)

        data class EmailEmpty(override val message: String = "Email empty") :
            Auth(ErrorCode.EMAIL_EMPTY.code, message)

        data class NotExistAccount(override val message: String = "Not exist account") :
            Auth(ErrorCode.NOT_EXIST_ACCOUNT.code, message)

        data class Unknown(override val message: String = "Unknown auth error") :
            Auth(ErrorCode.UNKNOWN_AUTH_ERROR.code, message)
    }
}
