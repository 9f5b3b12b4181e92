/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package ru.pelraro.auth;

public abstract class AbstractAuthUnitQ1 {

	public AbstractAuthUnitQ1() {
		super();
	}

}
