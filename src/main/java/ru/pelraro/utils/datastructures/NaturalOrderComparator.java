/*
 * Compares elements by their own compareTo, so a negative result means first sorts before second;
 * a null first element throws NullPointerException.
 */
package ru.pelraro.utils.datastructures;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders elements by their own compareTo.
 */
public class NaturalOrderComparator<T extends Comparable<T>> implements Comparator<T>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public int compare(T first, T second) {
        return first.compareTo(second);
    }
}
