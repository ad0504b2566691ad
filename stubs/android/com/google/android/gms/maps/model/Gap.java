// Stand-in for com.google.android.gms.maps.model.Gap (Google Maps SDK): a gap of the given length in a line pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        super(2, length);
        this.length = length;
    }
}
