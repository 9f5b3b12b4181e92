package ru.pelraro.ui.calls

import ru.pelraro.calls.CallsWebViewDelegate

/**
 * CallsWebViewDelegate declares no members of its own, so there is nothing to implement here.
 */
class CallsWebViewDelegateImpl : CallsWebViewDelegate
