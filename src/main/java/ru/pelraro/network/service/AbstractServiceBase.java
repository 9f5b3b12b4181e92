/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.network.service;

public abstract class AbstractServiceBase {
}
