@file:JvmName("ParcelExt")

package com.vk.superapp.core.extensions

import android.os.Parcel

/** Writes a boolean as an int, readable on every API level. */
fun Parcel.writeBooleanCompat(value: Boolean) = writeInt(if (value) 1 else 0)

fun Parcel.readBooleanCompat(): Boolean = readInt() != 0
