/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package ru.pelraro.auth;

public abstract class AbstractAuthUnitI1 {

	public AbstractAuthUnitI1() {
		super();
	}

}
