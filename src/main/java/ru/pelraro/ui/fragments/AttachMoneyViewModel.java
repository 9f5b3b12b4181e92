/*
 * Read-only view of a money transfer attachment: amount, attached card, currency and transaction
 * state, with enums carrying the symbol and card icon to display.
 */
package ru.pelraro.ui.fragments;

import androidx.annotation.DrawableRes;

import ru.pelraro.mailapp.R;

public interface AttachMoneyViewModel {

    long getAmount();

    boolean isCardAttached();

    CardType getCardType();

    Currency getCurrency();

    TransactionState getTransactionState();

    /** True when the transfer can no longer be sent: expired, not pending, or canceled. */
    boolean isInvalid();

    enum TransactionState {
        PENDING,
        ACQUIRED,
        CANCELED,
        OUTDATED;
    }

    enum Currency {
        /**
         * Only rubles get their own sign; every other currency shows the dollar sign.
         */
        RUB('₽'), OTHER('$');

        private final char mRepr;

        Currency(char repr) {
            this.mRepr = repr;
        }

        public char getSymbol() {
            return mRepr;
        }
    }

    enum CardType {
        VISA(R.drawable.ic_visa),
        MASTERCARD(R.drawable.ic_mastercard),
        MAESTRO(R.drawable.ic_maestro),
        MIR(R.drawable.ic_mir),
        /**
         * Unrecognized card types reuse the Mastercard icon.
         */
        OTHER(R.drawable.ic_mastercard);

        @DrawableRes
        private final int mRes;


        CardType(@DrawableRes int res) {
            this.mRes = res;
        }

        public int getRes() {
            return mRes;
        }
    }

}
