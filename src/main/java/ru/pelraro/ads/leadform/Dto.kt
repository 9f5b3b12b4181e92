/*
 * Maps a UserProfile or a token string into the result objects. Only these functions fill in the
 * nested data, and every request id is left at its default, null.
 */
package ru.pelraro.ads.leadform

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.ads.leadform.data.UserProfile

/**
 * A null timestamp gives null. Otherwise epoch milliseconds are formatted with a new formatter in
 * the default locale and time zone, so 0 gives "01.01.1970" in a UTC zone.
 */
fun formatBirthDate(birthTimestamp: Long?) = birthTimestamp?.let {
    SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(it))
}

/**
 * surname becomes lastName, and a null city stays null instead of becoming a City.
 */
fun UserProfile.toUserInfoResult(): VKWebAppGetUserInfoResult =
    VKWebAppGetUserInfoResult(
        data = UserInfoData(
            firstName = this.firstName,
            lastName = this.surname,
            bdate = formatBirthDate(birthTimestamp),
            city = city?.let(::City)
        )
    )

fun String.toAccessTokenResult(): VKWebAppAccessTokenReceived =
    VKWebAppAccessTokenReceived(
        data = Token(
            token = this
        )
    )

/**
 * Every "+" is stripped, so "+79001234567" becomes "79001234567".
 */
fun UserProfile.toUserContactsResult(): VKWebAppCallAPIMethodResult =
    VKWebAppCallAPIMethodResult(
        data = UserContactsData(
            response = UserContacts(
                email = this.email,
                phone = this.phoneMasked?.replace("+", "")
            )
        )
    )
