package ru.pelraro.kit.result.tools;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {
  }
}
