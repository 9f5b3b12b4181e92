/*
 * An ArrayList whose get wraps the index modulo size, so get(7) on five elements returns element
 * 2; on an empty list the modulo throws ArithmeticException.
 */
package ru.pelraro.utils.datastructures;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

public class CircularBuffer<E> extends ArrayList<E> {

    public CircularBuffer(int capacity) {
        super(capacity);
    }

    public CircularBuffer() {
    }

    public CircularBuffer(@NonNull Collection<? extends E> collection) {
        super(collection);
    }

    @Override
    public E get(int index) {
        return super.get(index % size());
    }
}
