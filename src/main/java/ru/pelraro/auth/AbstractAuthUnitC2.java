/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package ru.pelraro.auth;

public abstract class AbstractAuthUnitC2 {

	public AbstractAuthUnitC2() {
		super();
	}

}
