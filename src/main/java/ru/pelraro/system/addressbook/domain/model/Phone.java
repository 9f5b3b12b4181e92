/*
 * Immutable phone entry whose equality and hash come from an int value and a digits-only copy of
 * the given text. The constructor stores the text as given and derives the comparison key from it.
 * Two entries that differ only in formatting therefore compare equal.
 */
package ru.pelraro.system.addressbook.domain.model;

/**
 * Representation of a phone numbers entry
 */
public class Phone {

    private final int number;

    private final String type;

    private final String normalizedNumber;

    public Phone(final int number, final String normalizedNumber) {
        this.number = number;
        this.normalizedNumber = normalizedNumber;
        // Every character except '+' and digits is removed, so "+7 (900) 12" becomes "+790012"; a
        // null text throws NullPointerException here.
        this.type = normalizedNumber.replaceAll("[^+0-9]", "");
    }

    /**
     * @return Phone number as it was given
     */
    public String getNumber() {
        return normalizedNumber;
    }

    public int getType() {
        return this.number;
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        } else if ((that == null) || this.getClass() != that.getClass()) {
            return false;
        } else {
            final Phone thatPhone = (Phone) that;
            if (this.number != thatPhone.number) {
                return false;
            }
            return this.type.equals(thatPhone.type);
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal phones always hash alike.
        return this.number * 31 + this.type.hashCode();
    }
}
