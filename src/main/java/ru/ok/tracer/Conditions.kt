/*
 * Holds an ordered list of sampling conditions, picks one by start event after a probability roll,
 * and serializes the list to binary streams. write emits version 1 with tagLimit last in each
 * record, and read also accepts records without tagLimit, so both methods must keep the same field
 * order.
 */
package ru.ok.tracer

import java.io.DataInputStream
import java.io.DataOutputStream
import ru.ok.tracer.utils.isRandomChance

@Deprecated("")
class Conditions(private val conditions: List<Condition> = emptyList()) {
    /**
     * Appends to a new instance; the existing conditions stay first and so win in
     * findByStartEvent, and duplicates are kept.
     */
    operator fun plus(conditions: List<Condition>): Conditions {
        return Conditions(this.conditions + conditions)
    }
    fun findByStartEvent(startEvent: String): Condition? {
        // The roll runs only for matching start events, in list order, so a later match can win if
        // earlier rolls fail; the result is null if none pass.
        return conditions.firstOrNull { it.startEvent == startEvent && it.probability.isRandomChance() }
    }

    companion object {
        internal fun read(inStream: DataInputStream): Conditions {
            val list = mutableListOf<Condition>()
            val version = inStream.readInt()
            val count = inStream.readInt()
            // A count of zero or less runs no iterations and yields an empty list.
            for (i in 0 until count) {
                val tag = inStream.readUTF()
                val probability = inStream.readLong()
                val startEvent = inStream.readUTF()
                val interestingEvent = inStream.readUTF()
                val interestingDuration = inStream.readLong()
                // Any version other than 1 has no tagLimit field and gets -1, the unlimited value.
                val tagLimit = if (version == 1) inStream.readInt() else -1
                list.add(
                    Condition(
                        tag,
                        tagLimit,
                        probability,
                        startEvent,
                        interestingEvent,
                        interestingDuration
                    )
                )
            }
            return Conditions(list)
        }

        internal fun write(outStream: DataOutputStream, value: Conditions) {
            val version = 1
            val list = value.conditions
            outStream.writeInt(version)
            outStream.writeInt(list.size)
            list.forEach {
                outStream.writeUTF(it.tag)
                outStream.writeLong(it.probability)
                outStream.writeUTF(it.startEvent)
                outStream.writeUTF(it.interestingEvent)
                outStream.writeLong(it.interestingDuration)
                outStream.writeInt(it.tagLimit)
            }
        }
    }
}
