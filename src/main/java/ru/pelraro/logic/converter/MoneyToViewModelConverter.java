/*
 * Turns stored money-attachment records into MailAttacheMoney objects. convertAll maps a whole
 * collection through one shared converter instance. convert normalises each field: state and card
 * strings become enums, the amount string becomes a long, currency becomes RUB or OTHER, and
 * expiry seconds become milliseconds.
 */
package ru.pelraro.logic.converter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

public class MoneyToViewModelConverter {

    public static Collection convertAll(Collection attacheMoney) {
        final MoneyToViewModelConverter converter = new MoneyToViewModelConverter();
        // CollectionUtils.collect builds a new collection holding one converted element per input
        // element.
        return CollectionUtils.collect(
                attacheMoney,
                new Transformer<AttachMoney, MailAttacheMoney>() {
                    @Override
                    public MailAttacheMoney transform(AttachMoney input) {
                        return converter.convert(input);
                    }
                }
        );
    }

    private long parseAmount(String amount) {
        // A non-numeric amount string makes the BigDecimal constructor throw
        // NumberFormatException.
        final BigDecimal decimal = new BigDecimal(amount);
        // Exactly two decimals are read as minor units, so "12.34" becomes 1234, and
        // longValueExact throws ArithmeticException outside long range. Any other scale uses
        // longValue, which drops the fraction, so "12.3" becomes 12 and "5" stays 5.
        if (decimal.scale() == 2) {
            return decimal.movePointRight(2).longValueExact();
        } else {
            return decimal.longValue();
        }
    }

    private AttachMoneyViewModel.Currency parseCurrency(String currency) {
        // Uppercasing with the English locale makes "rub" and "Rub" both map to RUB.
        switch (currency.toUpperCase(Locale.ENGLISH)) {
            case "RUB":
                return AttachMoneyViewModel.Currency.RUB;
            default:
                return AttachMoneyViewModel.Currency.OTHER;

        }
    }

    private long toMillis(long seconds) {
        // For example, 1700 seconds becomes 1700000 milliseconds.
        return seconds * 1000;
    }

    private AttachMoneyViewModel.TransactionState parseTransactionState(String transactionState) {
        switch (transactionState) {
            case "acquired":
                return AttachMoneyViewModel.TransactionState.ACQUIRED;
            case "pending":
                return AttachMoneyViewModel.TransactionState.PENDING;
            case "outdated":
                return AttachMoneyViewModel.TransactionState.OUTDATED;
            case "canceled":
                return AttachMoneyViewModel.TransactionState.CANCELED;
            // Unknown states fall back to PENDING, while unknown card types become OTHER; both
            // matches are case-sensitive.
            default:
                return AttachMoneyViewModel.TransactionState.PENDING;
        }
    }

    private AttachMoneyViewModel.CardType parseCardType(String cardType) {
        switch (cardType) {
            case "mir":
                return AttachMoneyViewModel.CardType.MIR;
            case "maestro":
                return AttachMoneyViewModel.CardType.MAESTRO;
            case "visa":
                return AttachMoneyViewModel.CardType.VISA;
            case "mastercard":
                return AttachMoneyViewModel.CardType.MASTERCARD;
            default:
                return AttachMoneyViewModel.CardType.OTHER;
        }
    }

    public MailAttacheMoney convert(AttachMoney attachMoney) {
        return new MailAttacheMoney(
                attachMoney.getTransactionId(),
                parseTransactionState(attachMoney.getTransactionState()),
                parseCardType(attachMoney.getCardType()),
                parseAmount(attachMoney.getAmount()),
                parseCurrency(attachMoney.getCurrency()),
                toMillis(attachMoney.getExpires()),
                attachMoney.getState()
        );
    }
}
