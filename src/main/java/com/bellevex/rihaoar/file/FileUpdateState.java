/*
 * Single-method callback taking a state code, an int and a message.
 */
package com.bellevex.rihaoar.file;

public interface FileUpdateState {
    void State(final int state, final int xh,final String msg);
}
