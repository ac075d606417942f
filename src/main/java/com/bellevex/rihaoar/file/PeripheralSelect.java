/*
 * Single-method callback receiving a name string and a MAC string.
 */
package com.bellevex.rihaoar.file;

public interface PeripheralSelect {
    void Select(final String namestr, final String mac);
}
