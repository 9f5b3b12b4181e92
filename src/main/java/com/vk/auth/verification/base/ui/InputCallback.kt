/*
 * Reports digits entered starting at a position, and deletions at a position.
 */
package com.vk.auth.verification.base.ui

interface InputCallback {
    fun onInput(digits: String, position: Int)
    fun onDelete(position: Int)
}
