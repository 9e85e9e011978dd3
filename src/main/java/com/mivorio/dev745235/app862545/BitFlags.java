package com.mivorio.dev745235.app862545;

/**
 * Helper for working with Bit Flags
 */
public final class BitFlags {
    /**
     * True when bit 3 (value 8) is set, e.g. 12 gives true, 4 false.
     */
    public static boolean hasFlag8(int flags) {
        return (flags & 8) != 0;
    }
}
