package ru.pelraro.network;

public final class R {

	private R() {
	}
}
