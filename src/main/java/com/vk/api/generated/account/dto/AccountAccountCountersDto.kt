package com.vk.api.generated.account.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Answer of account.getCounters. No code reads the counters (a successful answer proves the
 * token works); kept so the answer parses.
 */
@Parcelize
public class AccountAccountCountersDto : Parcelable
