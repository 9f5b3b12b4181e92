/*
 * Empty abstract base type that declares no state or behavior.
 */
package ru.pelraro.data.dao;

abstract public class DaoBase {
}
