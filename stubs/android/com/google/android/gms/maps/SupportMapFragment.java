// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK): an androidx Fragment showing a plain
// map view; getMapAsync hands its GoogleMap to the callback on the main looper once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        View view = new MapSurface(inflater.getContext(), map);
        map.setView(view);
        handler.post(this::deliver);
        return view;
    }

    /**
     * No main-thread check; the real method must be called from the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        handler.post(this::deliver);
    }

    private void deliver() {
        if (map == null || getView() == null) {
            return;
        }
        while (!pending.isEmpty()) {
            pending.remove(0).onMapReady(map);
        }
    }
}
