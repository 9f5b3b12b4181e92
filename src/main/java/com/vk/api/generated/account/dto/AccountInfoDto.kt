package com.vk.api.generated.account.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Answer of account.getInfo. No code reads its fields yet (the login data only needs the call to
 * succeed); kept so the answer parses.
 */
@Parcelize
public class AccountInfoDto : Parcelable
