package ru.pelraro.pin

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * The account repository the app registers for the PIN module at start-up.
 */
internal fun pinAccountRepositoryInitializer(context: Context): PinAccountRepository =
    Locator.from(context).locate(PinAccountRepository::class.java)
