/*
 * Holds the package-scoped permission string in a nested permission class, for use by the
 * notification setup.
 */
package jp.ixratra.sim.gijinkanojo;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from Google Play Services
         */
        public static final String C2D_MESSAGE = "jp.ixratra.sim.gijinkanojo.permission.C2D_MESSAGE";
    }
}
