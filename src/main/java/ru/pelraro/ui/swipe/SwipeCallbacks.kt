/*
 * Holds at most one lambda per swipe direction and runs it when the matching SwipeListener method
 * is called, but only if the validator reports valid at that moment. The default StubValidator
 * lets every call through, and @JvmOverloads gives Java callers a no-argument constructor. A
 * direction with no lambda does nothing, and each setter replaces the previous lambda.
 */
package ru.pelraro.ui.swipe

class SwipeCallbacks @JvmOverloads constructor(private val validator: Validator = StubValidator) :
    SwipeListener {

    private var rightCallback: (() -> Unit)? = null
    private var leftCallback: (() -> Unit)? = null
    private var upCallback: (() -> Unit)? = null
    private var downCallback: (() -> Unit)? = null

    override fun onSwipeDown() {
        if (validator.isValid()) {
            downCallback?.invoke()
        }
    }

    fun setDownCallback(func: (() -> Unit)) {
        downCallback = func
    }

    override fun onSwipeLeft() {
        if (validator.isValid()) {
            leftCallback?.invoke()
        }
    }

    fun setLeftCallback(func: (() -> Unit)) {
        leftCallback = func
    }

    override fun onSwipeRight() {
        if (validator.isValid()) {
            rightCallback?.invoke()
        }
    }

    fun setRightCallback(func: (() -> Unit)) {
        rightCallback = func
    }

    override fun onSwipeUp() {
        if (validator.isValid()) {
            upCallback?.invoke()
        }
    }

    fun setUpCallback(func: (() -> Unit)) {
        upCallback = func
    }
}
