/*
 * The Place whose location string is "background".
 */
package ru.pelraro.logic.design

object Background : Place("background")
