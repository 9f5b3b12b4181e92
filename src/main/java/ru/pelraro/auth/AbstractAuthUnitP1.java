/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package ru.pelraro.auth;

public abstract class AbstractAuthUnitP1 {

	public AbstractAuthUnitP1() {
		super();
	}

}
