/*
 * Single-method callback receiving an int and an address string.
 */
package com.bellevex.rihaoar.file;

public interface PeripheralState {
    void State(final int rnum, final String address);
}
