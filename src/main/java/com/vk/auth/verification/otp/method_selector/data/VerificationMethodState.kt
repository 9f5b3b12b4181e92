package com.vk.auth.verification.otp.method_selector.data

import android.os.Parcelable

/** A way to confirm the user: one of VerificationMethodTypes, or an additional method. */
interface VerificationMethodState : Parcelable
