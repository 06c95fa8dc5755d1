/*
 * Holds one XML resource identifier for lookup through Android's Resources.
 */
package com.swmansion.gesturehandler.react;

public final class R$xml {
    private R$xml() {}
    public static final int rn_dev_preferences = 2132017156;
}
