package ru.pelraro.data.cmd.server.parser

import java.util.Locale
import ru.pelraro.logic.content.AttachInformation

/**
 * Reads the antivirus "scan" value of an attachment's JSON. The value names the status
 * ("healthy", "infected", "not_yet", "error", "too_big"; case and "-" for "_" do not matter). An
 * empty or unknown value means the file has not been scanned yet.
 */
class ScanStatusParser {

    fun parse(scan: String?): AttachInformation.ScanStatus {
        if (scan.isNullOrBlank()) {
            return AttachInformation.ScanStatus.NOT_YET
        }
        val name = scan.trim().replace('-', '_').uppercase(Locale.ENGLISH)
        return AttachInformation.ScanStatus.values().firstOrNull { it.name == name }
            ?: AttachInformation.ScanStatus.NOT_YET
    }
}
