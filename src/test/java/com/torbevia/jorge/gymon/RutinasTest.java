/*
 * Robolectric checks for routines: adding or removing an exercise for a weekday through the
 * favourites submenu, and showing and opening a day's routine. The submenu belongs to the detail
 * screen, or to the list on a tablet. Routines are read back from the preference file "rutinas" +
 * group + day, whose Ejercicio0, Ejercicio1 and later entries must stay numbered without gaps.
 * Each check starts from a fresh main menu and reaches screens through helpers imported from the
 * other test classes.
 */
package com.torbevia.jorge.gymon;

import static com.torbevia.jorge.gymon.EjerciciosTest.detalle;
import static com.torbevia.jorge.gymon.EjerciciosTest.lista;
import static com.torbevia.jorge.gymon.MainActivityTest.listView;
import static com.torbevia.jorge.gymon.MainActivityTest.next;
import static com.torbevia.jorge.gymon.MainActivityTest.open;
import static com.torbevia.jorge.gymon.MainActivityTest.row;
import static com.torbevia.jorge.gymon.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RutinasTest {
    /**
     * The icon a day shows while the exercise can be added to it, and the icon shown once the
     * exercise is in that day's routine.
     */
    private static final int AGREGAR = android.R.drawable.ic_input_add;
    private static final int ELIMINAR = android.R.drawable.ic_delete;

    // The favourites submenu that the screen puts in its options menu: one entry a day.
    static SubMenu dias(AppCompatActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Fills a plain MenuBuilder through the screen's own onCreateOptionsMenu, then pulls out
        // the favourites submenu.
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_favorito).getSubMenu();
    }

    // Opens the submenu and returns the icon each day shows (0 for none).
    static List<Integer> iconos(AppCompatActivity activity, SubMenu dias) {
        // Selecting the favourites entry first gives the screen its chance to set each day's icon.
        activity.onOptionsItemSelected(dias.getItem());
        List<Integer> iconos = new ArrayList<>();
        for (int i = 0; i < dias.size(); i++) {
            MenuItem dia = dias.getItem(i);
            // getCreatedFromResId gives the drawable resource the icon was built from, so it can
            // be compared with AGREGAR and ELIMINAR.
            iconos.add(dia.getIcon() == null ? 0 : shadowOf(dia.getIcon()).getCreatedFromResId());
        }
        return iconos;
    }

    // Picks day `dia` in the favourites menu of exercise `ejercicio` of Pecho.
    static void elegir(MainActivity main, int ejercicio, int dia) {
        EjerciciosDetailActivity detalle = detalle(main, 7, ejercicio);
        detalle.onOptionsItemSelected(dias(detalle).getItem(dia));
    }

    static SharedPreferences lunesPecho() {
        // The file for Pecho on Lunes, the same name ListaRutinas builds from those extras.
        return RuntimeEnvironment.getApplication().getSharedPreferences("rutinasPechoLunes", Context.MODE_PRIVATE);
    }

    @Test
    public void detailAddsTheExerciseToADaysRoutine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EjerciciosDetailActivity crossover = detalle(main, 7, 6);
        SubMenu dias = dias(crossover);
        assertEquals(Arrays.asList(AGREGAR, AGREGAR, AGREGAR, AGREGAR, AGREGAR, AGREGAR, AGREGAR), iconos(crossover, dias));
        crossover.onOptionsItemSelected(dias.getItem(0));
        assertEquals("Agregado a rutinas de Pecho el Lunes", ShadowToast.getTextOfLatestToast());
        // After the exercise is added to Lunes, only that day's icon turns to delete; the other
        // six days still offer adding.
        assertEquals(Arrays.asList(ELIMINAR, AGREGAR, AGREGAR, AGREGAR, AGREGAR, AGREGAR, AGREGAR), iconos(crossover, dias));

        // Outside a routine, Up only closes the screen.
        crossover.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(crossover.isFinishing());
        assertNull(shadowOf(crossover).getNextStartedActivity());
    }

    @Test
    public void removingAnExerciseKeepsTheRoutineKeysContiguous() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Adding 6, 9 and 7 fills Ejercicio0 to Ejercicio2. Choosing 6 again removes Ejercicio0,
        // and the two later entries each move down one key in order, so fly_deck becomes
        // Ejercicio0 and crossover_bajo Ejercicio1.
        elegir(main, 6, 0);
        elegir(main, 9, 0);
        elegir(main, 7, 0);
        elegir(main, 6, 0);
        assertEquals("Eliminado de la rutina", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lunesPecho().getAll().size());
        assertEquals("fly_deck", lunesPecho().getString("Ejercicio0", null));
        assertEquals("crossover_bajo", lunesPecho().getString("Ejercicio1", null));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletShowsTheDetailBesideTheListWithTheSameRoutines() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListaEjercicios lista = lista(main, 7);
        // Idling lets the two-pane list attach the first exercise's detail fragment, so the title
        // and shown detail belong to the first row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bench press declinado", lista.getSupportActionBar().getTitle());
        assertEquals("bench_press_declinado", detalleMostrado(lista).nombre);

        ListView lv = lista.findViewById(R.id.ejercicios_list);
        SubMenu dias = dias(lista);
        // Here the list's own menu acts on the exercise last tapped: add 6, add 9, then choose 6
        // again to remove it.
        tap(lv, 6);
        lista.onOptionsItemSelected(dias.getItem(0));
        tap(lv, 9);
        lista.onOptionsItemSelected(dias.getItem(0));
        tap(lv, 6);
        lista.onOptionsItemSelected(dias.getItem(0));
        assertEquals("Eliminado de la rutina", ShadowToast.getTextOfLatestToast());
        tap(lv, 9);
        // A tap replaces the fragment beside the list instead of starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fly_deck", detalleMostrado(lista).nombre);
        assertNull(shadowOf(lista).getNextStartedActivity());
        // The Lunes icon reflects the exercise last tapped, fly_deck, which is in that routine.
        assertEquals(ELIMINAR, (int) iconos(lista, dias).get(0));
        assertEquals(1, lunesPecho().getAll().size());
        assertEquals("fly_deck", lunesPecho().getString("Ejercicio0", null));
    }

    private static EjerciciosDetailFragment detalleMostrado(ListaEjercicios lista) {
        return (EjerciciosDetailFragment) lista.getSupportFragmentManager().findFragmentById(R.id.ejercicios_detail_container);
    }

    @Test
    public void aDaysRoutineListsItsExercisesAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        elegir(main, 6, 0);
        elegir(main, 9, 0);
        // Menu row 1 (Rutinas), group row 7 (Pecho), day row 0 (Lunes).
        ListaRutinas rutina = Robolectric.buildActivity(ListaRutinas.class, open(main, 1, 7, 0)).setup().get();
        ListView lv = listView(rutina);
        assertEquals(2, lv.getAdapter().getCount());
        // Rows follow the key order, which is the order the exercises were added in.
        assertEquals("Crossover", row(lv, 0));
        assertEquals("Fly deck", row(lv, 1));

        tap(lv, 1);
        // Opening an exercise closes the routine list, and the detail receives the day and
        // esRutina.
        assertTrue(rutina.isFinishing());
        EjerciciosDetailActivity detalle = next(rutina, EjerciciosDetailActivity.class);
        assertEquals("fly_deck", detalle.nombre);
        assertEquals("Lunes", detalle.getIntent().getStringExtra("Dia"));
        assertTrue(detalle.esRutina);

        // Inside a routine, Up both finishes the detail and starts ListaRutinas again for the same
        // group and day.
        detalle.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detalle.isFinishing());
        ListaRutinas otraVez = next(detalle, ListaRutinas.class);
        assertEquals("Pecho", otraVez.tipo);
        assertEquals("Lunes", otraVez.dia);

        ListaRutinas martes = Robolectric.buildActivity(ListaRutinas.class, open(main, 1, 7, 1)).setup().get();
        // Martes has no saved entries, so its routine list is empty.
        assertEquals(0, listView(martes).getAdapter().getCount());
    }
}
