/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralvonia.smartess.autobackround.eraser.data;

public final class StateStub {
}
