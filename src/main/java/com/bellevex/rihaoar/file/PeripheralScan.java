/*
 * Single-method callback that receives one string value.
 */
package com.bellevex.rihaoar.file;

public interface PeripheralScan {
    void Scan(final String scanNo);
}
