/*
 * Combines the flag, read and pin markable interfaces into the single type that MarkOperation
 * works on.
 */
package ru.pelraro.logic.cmd;

public interface Markable extends FlagMarkable, ReadMarkable, PinMarkable {

}
