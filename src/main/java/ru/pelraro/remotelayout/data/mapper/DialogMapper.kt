/*
 * Maps dialog DTOs to domain dialogs: mapDialog checks the runtime subclass and routes to the
 * alert or toast mapper, which convert nested buttons, targets and actions. Unrecognised
 * subclasses are logged and give null rather than throwing.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.dialog.DialogDto
import ru.pelraro.remotelayout.data.dto.dialog.alert.AlertDialogButtonDto
import ru.pelraro.remotelayout.data.dto.dialog.alert.AlertDialogDto
import ru.pelraro.remotelayout.data.dto.dialog.toast.ToastDialogDto
import ru.pelraro.remotelayout.domain.entity.dialog.Dialog
import ru.pelraro.remotelayout.domain.entity.dialog.alert.AlertDialog
import ru.pelraro.remotelayout.domain.entity.dialog.alert.AlertDialogButton
import ru.pelraro.remotelayout.domain.entity.dialog.toast.ToastDialog
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

class DialogMapper {

    private val logger: Logger = EmptyLogger()
    private val actionMapper = ActionMapper()

    /**
     * Returns null only for a DialogDto that is neither AlertDialogDto nor ToastDialogDto; the
     * smart casts in the two branches let the typed mappers be called directly.
     */
    fun mapDialog(dialogDto: DialogDto): Dialog? {
        return when (dialogDto) {
            is AlertDialogDto -> mapAlertDialog(dialogDto)
            is ToastDialogDto -> mapToastDialog(dialogDto)
            else -> {
                logger.error("Error map DialogDto, unknown type." +
                        "DialogDto type is ${dialogDto.type}")
                null
            }
        }
    }

    /**
     * The positive button is always mapped; a null negative button stays null, so an alert can
     * have one or two buttons.
     */
    fun mapAlertDialog(alertDialogDto: AlertDialogDto): AlertDialog {
        return AlertDialog(
            title = alertDialogDto.title,
            message = alertDialogDto.message,
            positiveButton = mapAlertDialogButton(alertDialogDto.positiveButton),
            negativeButton = alertDialogDto.negativeButton?.let(::mapAlertDialogButton)
        )
    }

    fun mapToastDialog(toastDialogDto: ToastDialogDto): ToastDialog {
        return ToastDialog(
            title = toastDialogDto.title,
            target = mapToastTarget(toastDialogDto.target)
        )
    }

    /**
     * The when lists both enum constants and has no else, so adding a Target constant breaks
     * compilation here until it is mapped.
     */
    private fun mapToastTarget(toastTargetDto: ToastDialogDto.Target): ToastDialog.Target {
        return when (toastTargetDto) {
            ToastDialogDto.Target.PARENT -> {
                ToastDialog.Target.PARENT
            }
            ToastDialogDto.Target.CHILD -> {
                ToastDialog.Target.CHILD
            }
        }
    }

    /**
     * A button without an action keeps a null action rather than a default.
     */
    private fun mapAlertDialogButton(alertDialogButtonDto: AlertDialogButtonDto): AlertDialogButton {
        return AlertDialogButton(
            title = alertDialogButtonDto.title,
            action = alertDialogButtonDto.action?.let(actionMapper::mapAction)
        )
    }
}
