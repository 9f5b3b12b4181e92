/*
 * Read-mail activity that adds nothing to CommonReadActivity's behaviour.
 */
package ru.pelraro.ui.readmail

import ru.pelraro.ui.CommonReadActivity

class ReadRegularActivity : CommonReadActivity()
