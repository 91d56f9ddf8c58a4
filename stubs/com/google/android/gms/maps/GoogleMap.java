/*
 * Stand-in for GoogleMap of Google Play services' Maps client (see SupportMapFragment): it draws
 * no map, it writes its markers and camera into the fragment's text view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    /**
     * Returns nothing, unlike the library's addMarker, which returns the Marker it adds.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append("Marcador: ").append(marker.getTitle())
                    .append(" (").append(marker.getPosition()).append(")\n");
        }
        if (camera != null) {
            text.append("Cámara: (").append(camera.target).append("), zoom ").append(camera.zoom);
        }
        view.setText(text);
    }
}
