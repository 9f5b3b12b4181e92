/*
 * Holds a daily window of two hour-minute points, each checked for range when it is built.
 */
package com.vk.pushme.model

data class DeliveryTime(
  val from: TimePoint,
  val to: TimePoint
) {
  data class TimePoint(val hour: Int, val minute: Int) : Comparable<TimePoint> {
    init {
      require(hour in 0..23)
      require(minute in 0..59)
    }

    override fun compareTo(other: TimePoint): Int {
      return if (hour == other.hour) {
        minute.compareTo(other.minute)
      } else {
        hour.compareTo(other.hour)
      }
    }
  }

  init {
    // The strict order rejects equal points and windows that cross midnight, such as 22:00 to
    // 06:00.
    require(from < to)
  }
}
