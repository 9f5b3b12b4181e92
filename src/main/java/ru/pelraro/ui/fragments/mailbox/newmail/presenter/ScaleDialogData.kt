/*
 * Pairs the computed image scale options with the request code they belong to.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.logic.cmd.CalcImageAttachSizes
import ru.pelraro.ui.RequestCode

class ScaleDialogData(val scalesData: CalcImageAttachSizes.AttachScalesData, val requestCode: RequestCode)
