/*
 * Implements ApiFactoryProvider with an empty body that adds no members.
 */
package ru.pelraro.calendar.widget.dependencies

class ApiFactoryProviderImpl : ApiFactoryProvider {
}
