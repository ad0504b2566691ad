/*
 * Holds two int identifiers as compile-time constants that the compiler copies into callers.
 */
package app.resources;

// Generated resource ids.
public final class ResourceConstants {
    public static final int primaryId = 0x7F0B0002;
    public static final int secondaryId = 0x7F0B000F;

}
