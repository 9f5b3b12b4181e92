/*
 * Abstract request whose execute returns a T, while enqueue returns nothing.
 */
package com.vk.pushme.model

abstract class Request<T> {
  abstract fun execute(): T
  abstract fun enqueue()
}
