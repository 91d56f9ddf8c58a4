/*
 * Shows the gym's contact options alongside a map. Tapping a label shows its detail text, and
 * tapping the detail opens the dialer, a mail app or a web link. The map gets a single marker once
 * it is ready. A handler loop started in onCreate keeps the map layout's top margin tied to the
 * scroll position, so the map moves with the scrolled content.
 */
package com.torbevia.jorge.gymon;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Contacto extends AppCompatActivity implements OnMapReadyCallback {

    LinearLayout llmap;
    ScrollView scrollView;

    private GoogleMap mMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is available.
        mapFragment.getMapAsync(this);


        scrollView = (ScrollView) findViewById(R.id.scrollViewContacto);
        llmap = (LinearLayout) findViewById(R.id.llMap);

        // The loop starts only after llmap and scrollView have been looked up, because its first
        // run reads both.
        loop();
    }

    // Moves the map layout along with the scroll position every 10 ms until the activity is
    // destroyed.
    private void loop() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llmap
                        .getLayoutParams();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // 240 dp in pixels. For example, 240 dpi gives a 360 px margin and 480 dpi a
                // 720 px margin.
                int px = (int) (metrics.densityDpi / 160f * 240);
                // Subtracting the scroll offset makes the map layout move up with the content.
                // With a 360 px margin and 100 px scrolled, the top margin becomes 260 px.
                params.topMargin = px - scrollView.getScrollY();
                llmap.setLayoutParams(params);
                // This posts a new runnable rather than recursing on the stack, so the stack does
                // not grow. The repositioning repeats every 10 ms until the activity is destroyed.
                if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                    loop();
            }
        }, 10);
    }

    /**
     * Shows the detail that matches the tapped label's text in textViewInfo. Any other text leaves
     * the info view unchanged, so the case strings must match the label texts exactly.
     */
    public void mostrarDato(View v) {
        TextView temporal = (TextView) v;
        TextView info = (TextView) findViewById(R.id.textViewInfo);

        String nombre = temporal.getText().toString();

        switch (nombre) {

            case "Teléfono": info.setText(R.string.contacto_telefono);
                break;

            case "Correo": info.setText(R.string.contacto_correo);
                break;

            case "Twitter": info.setText(R.string.contacto_twitter);
                break;

            default: break;
        }
    }

    /**
     * Picks the action from the tapped view's text, so these cases must match the detail strings
     * that mostrarDato shows.
     */
    public void abrirVinculo(View v) {
        TextView temporal = (TextView) v;

        String nombre = temporal.getText().toString();

        switch (nombre) {

            case "555-010-0100": startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:555-010-0100")));
                break;

            case "contacto@mail.example":
                // ACTION_SENDTO with a mailto URI sends the user to a mail app, with the subject
                // extra prefilled.
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_SUBJECT, "Comentario");
                email.putExtra(Intent.EXTRA_TEXT, "");
                email.setData(Uri.parse("mailto:contacto@mail.example"));
                email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(email);
                break;

            case "https://social.example/perfil": startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/perfil")));
                break;

            default: break;

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Places one marker at a fixed location and moves the camera there at zoom level 13.
        LatLng centroDeportivo = new LatLng(29.118377, -110.999551);
        mMap.addMarker(new MarkerOptions().position(centroDeportivo).title("Centro Deportivo"));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centroDeportivo, 13));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up button just closes this screen, returning to whatever started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
