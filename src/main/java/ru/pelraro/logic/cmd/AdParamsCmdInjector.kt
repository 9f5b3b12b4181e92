/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package ru.pelraro.logic.cmd

class AdParamsCmdInjector
