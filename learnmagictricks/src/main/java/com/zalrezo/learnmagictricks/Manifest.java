/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.zalrezo.learnmagictricks;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalrezo.learnmagictricks.permission.C2D_MESSAGE";
    }
}
