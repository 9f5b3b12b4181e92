/*
 * An empty abstract class: it holds no state and defines no methods.
 */
package ru.pelraro.data.transport;

public abstract class AbstractTransportSupport {

}
