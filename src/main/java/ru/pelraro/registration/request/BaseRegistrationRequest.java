/*
 * Empty abstract base type with no members, usable only as a supertype.
 */
package ru.pelraro.registration.request;

public abstract class BaseRegistrationRequest {
}
