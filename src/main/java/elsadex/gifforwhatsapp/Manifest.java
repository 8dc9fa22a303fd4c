/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package elsadex.gifforwhatsapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="elsadex.gifforwhatsapp.permission.C2D_MESSAGE";
    }
}
