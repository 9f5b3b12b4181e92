/*
 * Parses the message's raw taxi meta through MetaTaxiParser.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.cmd.server.parser.MetaTaxiParser
import ru.pelraro.data.entities.MailMessageContent

fun MailMessageContent.parseTaxiMeta() =
        MetaTaxiParser.parseTaxi(rawTaxiMeta)
