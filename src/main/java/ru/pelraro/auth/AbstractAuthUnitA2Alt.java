/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package ru.pelraro.auth;

public abstract class AbstractAuthUnitA2Alt {

	public AbstractAuthUnitA2Alt() {
		super();
	}

}
