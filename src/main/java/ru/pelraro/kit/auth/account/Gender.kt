/*
 * Maps exact gender strings to constants; any unmatched string, including a differently cased one,
 * gives UNKNOWN.
 */
package ru.pelraro.kit.auth.account

enum class Gender(private val genderStr: String) {
  MALE("male"),
  FEMALE("female"),
  UNKNOWN("unknown");

  companion object {
    fun fromString(genderStr: String): Gender {
      for (gender in values()) {
        if (gender.genderStr == genderStr) {
          return gender
        }
      }
      return UNKNOWN
    }
  }
}
