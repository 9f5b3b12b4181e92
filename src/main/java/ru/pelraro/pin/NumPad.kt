/*
 * Collects up to four digits from ten buttons into a list. Listeners are notified on each change
 * and once when the fourth digit arrives.
 */
package ru.pelraro.pin

import android.view.View

class NumPad(parent: View, btnId: IntArray) : View.OnClickListener {

    private var externalClickListener: View.OnClickListener? = null
    private var completeListener: CompletePinEnteredListener? = null
    private var pinChangedListener: PinChangedListener? = null
    private val pinDigits = ArrayList<Char>()

    init {
        // btnId needs at least ten ids, and btnId[i] becomes digit i. The Character tag is what
        // onClick reads back.
        for (i in 0..9) {
            val button = parent.findViewById<View>(btnId[i])
            button.tag = java.lang.Character.forDigit(i, 10)
            button.setOnClickListener(this)
        }
    }

    fun getPin(): String {
        val sb = StringBuilder()
        for (ch in pinDigits) {
            sb.append(ch)
        }
        return sb.toString()
    }

    fun removeLastDigit() {
        // Removing from an empty list does nothing and notifies nobody.
        if (pinDigits.size > 0) {
            pinDigits.removeAt(pinDigits.size - 1)
            pinChangedListener?.onPinChanged(pinDigits)
        }
    }

    fun setExternalClickListener(externalClickListener: View.OnClickListener?) {
        this.externalClickListener = externalClickListener
    }

    fun setCompleteListener(completeListener: CompletePinEnteredListener?) {
        this.completeListener = completeListener
    }

    fun setPinChangedListener(pinChangeListener: PinChangedListener) {
        this.pinChangedListener = pinChangeListener
    }

    /**
     * Adds the characters without the four-digit cap and without notifying any listener.
     */
    fun appendPin(pinString: String) {
        for (i in pinString.indices) {
            val ch = pinString[i]
            pinDigits.add(ch)
        }
    }

    override fun onClick(v: View) {
        val digit = v.tag as Char
        // A tap on a full PIN is ignored. Otherwise the order is: external click, then change
        // listener, then completion. For example, after "12" and "3", a tap on 4 yields "1234" and
        // fires onPinComplete once.
        if (pinDigits.size < 4) {
            pinDigits.add(digit)
            externalClickListener?.onClick(v)
            // The listener receives the live list itself, so later edits show through it.
            pinChangedListener?.onPinChanged(pinDigits)
            if (pinDigits.size == 4) {
                completeListener?.onPinComplete(PinCode(pinDigits))
            }
        }
    }

    companion object

    interface CompletePinEnteredListener {
        fun onPinComplete(pinCode: PinCode)
    }

    fun interface PinChangedListener {
        fun onPinChanged(pinCode: List<Char>)
    }
}
