/*
 * Closes resources quietly. Only IOException is swallowed, so a runtime exception from one close()
 * stops the ones after it.
 */
package com.bellevex.rihaoar.module.player;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /**
     * 依次关闭，忽略null和关闭时的异常
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
