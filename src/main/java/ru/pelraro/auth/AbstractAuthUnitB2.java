/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package ru.pelraro.auth;

public abstract class AbstractAuthUnitB2 {

	public AbstractAuthUnitB2() {
		super();
	}

}
