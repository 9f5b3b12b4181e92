package ru.pelraro.verify.core.utils.components

import android.os.Message

object MessageBusUtils {

    /**
     * A bus message of the given type carrying the arguments in order (obj holds them as an array).
     */
    @JvmStatic
    fun createMessage(type: BusMessageType, vararg args: Any?): Message {
        val message = Message.obtain()
        message.what = type.ordinal
        message.obj = arrayOf(*args)
        return message
    }

    /** The type of a message made by [createMessage]. */
    @JvmStatic
    fun getType(message: Message): BusMessageType = BusMessageType.values()[message.what]

    /** The argument at [index] of a message made by [createMessage]. */
    @JvmStatic
    fun getArg(message: Message, index: Int): Any? = (message.obj as Array<*>)[index]
}
