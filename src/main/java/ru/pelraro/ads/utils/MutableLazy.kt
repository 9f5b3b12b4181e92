/*
 * Generic class over non-null T that declares only a private nested object.
 */
package ru.pelraro.ads.utils

class MutableLazy<T: Any>() {
    private object UNINITIALIZED
}
