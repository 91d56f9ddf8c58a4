/*
 * Robolectric checks for each muscle group's exercise list and the phone detail screen. A list is
 * reached through the main menu's Ejercicios entry and the group dialog, and the checks read its
 * rows and title. The detail must play the exercise video in a loop and keep series and
 * repetitions separately for each exercise.
 */
package com.torbevia.jorge.gymon;

import static com.torbevia.jorge.gymon.MainActivityTest.next;
import static com.torbevia.jorge.gymon.MainActivityTest.open;
import static com.torbevia.jorge.gymon.MainActivityTest.row;
import static com.torbevia.jorge.gymon.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EjerciciosTest {

    static ListaEjercicios lista(MainActivity main, int grupo) {
        // Taps menu row 0 (Ejercicios), then row `grupo` of the group dialog, and launches the
        // list from the resulting intent.
        return Robolectric.buildActivity(ListaEjercicios.class, open(main, 0, grupo)).setup().get();
    }

    static EjerciciosDetailActivity detalle(MainActivity main, int grupo, int ejercicio) {
        ListaEjercicios lista = lista(main, grupo);
        // On the phone layout a row tap starts EjerciciosDetailActivity, which next() picks up. On
        // the tablet layout no activity is started, so this helper would fail there.
        tap((ListView) lista.findViewById(R.id.ejercicios_list), ejercicio);
        return next(lista, EjerciciosDetailActivity.class);
    }

    @Test
    public void eachGroupListsItsExercises() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Group 7 of R.array.grupos is Pecho, which has 12 exercises.
        ListView pecho = lista(main, 7).findViewById(R.id.ejercicios_list);
        assertEquals(12, pecho.getAdapter().getCount());
        assertEquals("Bench press declinado", row(pecho, 0));
        assertEquals("Fly deck invertido", row(pecho, 10));

        Set<String> primeros = new HashSet<>();
        // Across all eleven groups, each list is titled with its group's name and the eleven first
        // rows are all different.
        for (int grupo = 0; grupo < 11; grupo++) {
            ListaEjercicios lista = lista(main, grupo);
            assertEquals(main.getResources().getStringArray(R.array.grupos)[grupo],
                    lista.getSupportActionBar().getTitle());
            primeros.add(row((ListView) lista.findViewById(R.id.ejercicios_list), 0));
        }
        assertEquals(11, primeros.size());
    }

    @Test
    public void detailPlaysTheVideoAndKeepsSeriesAndRepetitions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EjerciciosDetailActivity curl = detalle(main, 0, 5);
        assertEquals("Curl medio", curl.getSupportActionBar().getTitle());

        ShadowVideoView video = shadowOf((VideoView) curl.findViewById(R.id.videoView));
        // The video URI comes from the app's content provider and is named after the exercise key;
        // the START state shows that playback was started.
        assertEquals("content://com.torbevia.jorge.gymon.provider/curl_medio.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        MediaPlayer player = new MediaPlayer();
        // Firing the prepared callback by hand is what makes the screen set looping on the player.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        for (int label : new int[]{R.id.textViewSeries, R.id.textViewRepeticiones}) {
            ShadowLegacyTypeface font = Shadow.extract(((TextView) curl.findViewById(label)).getTypeface());
            assertEquals("lhandw.ttf", font.getFontDescription().getFamilyName());
        }

        EditText series = curl.findViewById(R.id.ETSeries);
        EditText repeticiones = curl.findViewById(R.id.ETRepeticiones);
        // Before anything is saved, the fields show 4 series and 12 repetitions.
        assertEquals("4", series.getText().toString());
        assertEquals("12", repeticiones.getText().toString());
        series.setText("5");
        repeticiones.setText("10");
        curl.findViewById(R.id.button).performClick();

        // Reopening the same exercise shows the saved 5 and 10, while exercise 7 of the same group
        // still shows the defaults, so values are kept per exercise.
        EjerciciosDetailActivity otraVez = detalle(main, 0, 5);
        assertEquals("5", ((EditText) otraVez.findViewById(R.id.ETSeries)).getText().toString());
        assertEquals("10", ((EditText) otraVez.findViewById(R.id.ETRepeticiones)).getText().toString());
        EjerciciosDetailActivity plancha = detalle(main, 0, 7);
        assertEquals("4", ((EditText) plancha.findViewById(R.id.ETSeries)).getText().toString());
        assertEquals("12", ((EditText) plancha.findViewById(R.id.ETRepeticiones)).getText().toString());
    }
}
