/*
 * Shows one exercise as a looping, silent video loaded from the expansion-file provider, with two
 * fields for series and repetitions. Both values are read from and saved to per-type preference
 * files keyed by exercise name. The name and type come from the arguments the host activity sets
 * before adding the fragment.
 */
package com.torbevia.jorge.gymon;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.vending.expansion.zipfile.ZipContentProvider;


/**
 * A fragment representing a single Ejercicios detail screen.
 */
public class EjerciciosDetailFragment extends Fragment{

    String nombre;
    String tipo;
    String paquete;
    SharedPreferences series, repeticiones;
    EditText Series;
    EditText Repeticiones;
    Button button;


    public EjerciciosDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ejercicios_detail, container, false);
        this.nombre = getArguments().getString("Nombre");
        this.tipo = getArguments().getString("Tipo");
        this.paquete = getActivity().getPackageName();
        // Uses two files per exercise type, each keyed by exercise name, so the same name can hold
        // different values under different types.
        series = getActivity().getApplicationContext().getSharedPreferences("serie" + tipo, Context.MODE_PRIVATE);
        repeticiones = getActivity().getApplicationContext().getSharedPreferences("repeticion" + tipo, Context.MODE_PRIVATE);
        VideoView videoView = (VideoView) rootView.findViewById(R.id.videoView);
        // The URI points at the provider with the path nombre + ".mp4".
        videoView.setVideoURI(ZipContentProvider.buildUri(nombre + ".mp4"));
        // Looping and muting are applied to the player only once it is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0, 0);
            }
        });
        videoView.start();

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "lhandw.ttf");
        TextView TextViewSeries = (TextView) rootView.findViewById(R.id.textViewSeries);
        TextViewSeries.setTypeface(myTypeface);
        TextView TextViewRepeticiones = (TextView) rootView.findViewById(R.id.textViewRepeticiones);
        TextViewRepeticiones.setTypeface(myTypeface);

        Series = (EditText) rootView.findViewById(R.id.ETSeries);
        Repeticiones = (EditText) rootView.findViewById(R.id.ETRepeticiones);

        // An exercise with no saved values shows 4 series and 12 repetitions.
        Series.setText(series.getString(nombre, "4"));
        Repeticiones.setText(repeticiones.getString(nombre, "12"));


        button = (Button) rootView.findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the field text exactly as typed, as strings. apply writes the change in
                // the background.
                series.edit().putString(nombre, Series.getText().toString()).apply();
                repeticiones.edit().putString(nombre, Repeticiones.getText().toString()).apply();

            }
        });

        return rootView;
    }
}
