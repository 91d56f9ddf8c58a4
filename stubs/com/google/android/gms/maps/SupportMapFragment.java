/*
 * Stand-in for SupportMapFragment of Google Play services' Maps client, whose renderer runs only
 * on a device with Play services. Its view shows, as plain text, what the map was told.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setBackgroundColor(0xFFE0F0E0);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    // As on a device, the map is handed over later, once the fragment has its view.
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Posts from any thread, unlike the library, which requires getMapAsync to be called on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(new GoogleMap((TextView) getView()));
            }
        });
    }
}
