/*
 * Defines DataQuery and its nested Builder, which owns a private raw list.
 */
package ru.pelraro.omicron.retriever;

import java.util.ArrayList;
import java.util.List;

public class DataQuery {

    public static class Builder {
        private final List items = new ArrayList();

    }

}
