/*
 * Single-method callback taking an int and a float progress value.
 */
package com.bellevex.rihaoar.file;

public interface FileUpdateProgress {
    void Progress(final int xh, final float prog);
}
