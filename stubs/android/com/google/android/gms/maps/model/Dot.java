// Stand-in for com.google.android.gms.maps.model.Dot (Google Maps SDK): a dot in a line pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(1, null);
    }
}
