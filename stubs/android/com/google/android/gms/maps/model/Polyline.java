// Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK): a line drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Points, width and colour are fixed here, unlike the SDK's settable Polyline.
 */
public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final Collection<Polyline> owner;
    private final Runnable onChange;

    /** Made by GoogleMap.addPolyline: owner is the map's list of lines, onChange redraws the map. */
    public Polyline(PolylineOptions options, Collection<Polyline> owner, Runnable onChange) {
        points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        width = options.getWidth();
        color = options.getColor();
        this.owner = owner;
        this.onChange = onChange;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
