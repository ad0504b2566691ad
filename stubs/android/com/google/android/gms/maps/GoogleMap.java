// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK, which needs the Google Play services app to
// render): keeps the camera, markers, lines and settings, draws them in Web Mercator on the fragment's plain view,
// and fires the loaded and camera listeners on the main looper.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** Width of the whole world at zoom 0, in dp. */
    static final double TILE = 256;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final int BACKGROUND = 0xffe8e8e0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private MapStyleOptions style;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean laidOut;
    private boolean cameraEventPending;
    private boolean panned;

    GoogleMap() {
    }

    void setView(View view) {
        this.view = view;
        view.invalidate();
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        // The resulting zoom is not clamped to MIN_ZOOM and MAX_ZOOM here, while the Maps SDK
        // clamps the camera's zoom to its limits.
        camera = update.move.apply(camera, innerWidth(), innerHeight(), density());
        view.invalidate();
        postCameraEvents();
    }

    /** Moves at once; the listeners hear of it as they do after a move. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final Marker addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
        return new Marker(options);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, () -> view.invalidate());
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.invalidate();
    }

    /**
     * The style is stored but never drawn, and true is returned for any style, while the Maps SDK
     * returns false when the style fails to parse.
     */
    public final boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    /**
     * The type is only stored; the drawing looks the same for every type.
     */
    public final void setMapType(int type) {
        mapType = type;
    }

    public final int getMapType() {
        return mapType;
    }

    /**
     * No location permission is checked and no location dot is drawn, while the Maps SDK throws
     * SecurityException without the permission.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The callback runs once, after the map view has been laid out (at once posted if it already has been). */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (laidOut) {
            postMapLoaded();
        }
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        handler.post(() -> callback.onSnapshotReady(bitmap));
    }

    // Called by the map view.

    void onLaidOut() {
        if (!laidOut) {
            laidOut = true;
            // Like a real map, the first render ends with the camera at rest.
            postCameraEvents();
        }
        postMapLoaded();
    }

    void panBy(float dx, float dy) {
        double scale = scale();
        double x = x(camera.target.longitude) - dx / scale;
        double y = Math.max(0, Math.min(1, y(camera.target.latitude) - dy / scale));
        camera = new CameraPosition(new LatLng(latitude(y), longitude(x)), camera.zoom, camera.tilt, camera.bearing);
        panned = true;
        view.invalidate();
    }

    void onPanEnd() {
        if (panned) {
            panned = false;
            postCameraEvents();
        }
    }

    /**
     * Tilt and bearing are ignored and no map tiles are drawn, only a flat background, the lines
     * and the markers.
     */
    void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : polylines) {
            Path path = new Path();
            boolean first = true;
            for (LatLng point : line.getPoints()) {
                if (first) {
                    path.moveTo(screenX(point), screenY(point));
                } else {
                    path.lineTo(screenX(point), screenY(point));
                }
                first = false;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float radius = 8 * density();
        for (MarkerOptions marker : markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            float x = screenX(marker.getPosition());
            float y = screenY(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getContext());
            if (icon != null) {
                // Anchored at the middle of its bottom edge; only an icon wholly inside the view is drawn.
                float left = x - icon.getWidth() / 2f;
                float top = y - icon.getHeight();
                if (left >= 0 && top >= 0 && left + icon.getWidth() <= canvas.getWidth() && y <= canvas.getHeight()) {
                    canvas.drawBitmap(icon, left, top, null);
                }
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y - radius, radius, paint);
            }
        }
    }

    // Web Mercator: x and y run from 0 to 1 across the world, y from north to south.

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y)));
    }

    private float screenX(LatLng point) {
        return (float) (paddingLeft + innerWidth() / 2.0 + (x(point.longitude) - x(camera.target.longitude)) * scale());
    }

    private float screenY(LatLng point) {
        return (float) (paddingTop + innerHeight() / 2.0 + (y(point.latitude) - y(camera.target.latitude)) * scale());
    }

    private double scale() {
        return TILE * density() * Math.pow(2, camera.zoom);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private int innerWidth() {
        return Math.max(0, view.getWidth() - paddingLeft - paddingRight);
    }

    private int innerHeight() {
        return Math.max(0, view.getHeight() - paddingTop - paddingBottom);
    }

    private void postMapLoaded() {
        handler.post(() -> {
            OnMapLoadedCallback callback = mapLoadedCallback;
            if (callback != null) {
                mapLoadedCallback = null;
                callback.onMapLoaded();
            }
        });
    }

    private void postCameraEvents() {
        if (cameraEventPending) {
            return;
        }
        cameraEventPending = true;
        handler.post(() -> {
            cameraEventPending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }
}
