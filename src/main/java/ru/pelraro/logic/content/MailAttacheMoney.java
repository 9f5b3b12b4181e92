/*
 * An immutable money-transfer attachment, shown through AttachableEntity and AttachMoneyViewModel.
 * Validity is worked out on each call from the clock, the transaction state and the attach state.
 * Equality and hashing use only amount, transaction state, card type and currency.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

public class MailAttacheMoney implements AttachableEntity, AttachMoneyViewModel {

    private final String transactionId;
    private final TransactionState transactionState;
    private final CardType cardType;
    private final long amount;
    private final Currency currency;
    private final AttachMoney.State state;
    private final long expiryTime;

    public MailAttacheMoney(String transactionId, TransactionState transactionState, CardType cardType, long amount, Currency currency, long expiryTime, AttachMoney.State state) {
        this.transactionId = transactionId;
        this.transactionState = transactionState;
        this.cardType = cardType;
        this.amount = amount;
        this.currency = currency;
        this.expiryTime = expiryTime;
        this.state = state;
    }

    @Override
    public TransactionState getTransactionState() {
        return transactionState;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public boolean isCardAttached() {
        return isInvalid();
    }

    /**
     * True when the transfer can no longer go through: expired, no longer pending, or canceled.
     */
    public boolean isInvalid() {
        // expiryTime is compared with System.currentTimeMillis(), so it is in epoch milliseconds.
        // The result can turn true as time passes with no field changing. With expiryTime = now +
        // 1000, it becomes true a second later. Any state other than PENDING is invalid at once.
        if (System.currentTimeMillis() > expiryTime || transactionState != TransactionState.PENDING) {
            return true;
        }
        // A pending, unexpired transfer is still invalid once a cancel is requested (TO_CANCEL),
        // not only after CANCELED.
        return state == AttachMoney.State.CANCELED || state == AttachMoney.State.TO_CANCEL;
    }

    @Override
    public CardType getCardType() {
        return cardType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * A transfer that left the NEW state has a transaction on the server, which can be cancelled.
     */
    public boolean isTransactionStarted() {
        return !isNew();
    }

    /**
     * Transaction id, state and expiry take no part in equality; getClass() means subclasses never equal
     * this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MailAttacheMoney that = (MailAttacheMoney) o;

        if (amount != that.amount) {
            return false;
        }
        if (transactionState != that.transactionState) {
            return false;
        }
        if (cardType != that.cardType) {
            return false;
        }
        // currency must be non-null here and in hashCode, as must transactionState and cardType in
        // hashCode, or a NullPointerException is thrown.
        return currency.equals(that.currency);
    }

    /**
     * Only the NEW state counts. Every other state, including CANCELED, makes isTransactionStarted
     * true.
     */
    public boolean isNew() {
        return state == AttachMoney.State.NEW;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public int hashCode() {
        int result = transactionState.hashCode();
        result = 31 * result + cardType.hashCode();
        // Folds the 64-bit amount into an int by XOR of its high and low halves; amount 5 gives 5,
        // amount 2^32 gives 1.
        result = 31 * result + (int) (amount ^ (amount >>> 32));
        result = 31 * result + currency.hashCode();
        return result;
    }

    public static final class Builder {
    }
}
