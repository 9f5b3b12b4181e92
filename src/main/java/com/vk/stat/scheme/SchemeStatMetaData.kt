/*
 * Holds the scheme revision identifier as a compile-time string constant.
 */
package com.vk.stat.scheme

object SchemeStatMetaData {
    const val REVISION = "639c3a2ffe266eb9bb400f8d78d076bc771e4dcc"
}
