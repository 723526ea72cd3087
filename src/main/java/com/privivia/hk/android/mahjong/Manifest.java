/*
 * Holds the package-prefixed C2D_MESSAGE permission name as a constant, read as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.privivia.hk.android.mahjong;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.privivia.hk.android.mahjong.permission.C2D_MESSAGE";
    }
}
