/*
 * Single-method callback taking an int and a response string.
 */
package com.bellevex.rihaoar.file;

public interface FileUpdateComplete {
    void Complete(final int rnum, final String response);
}
