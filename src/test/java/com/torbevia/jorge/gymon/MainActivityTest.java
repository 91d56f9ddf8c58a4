/*
 * Checks the main menu and holds the navigation helpers the other test classes import. They tap
 * list rows and dialog rows the way a user would, then read back the started intent or launch the
 * next screen.
 */
package com.torbevia.jorge.gymon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ListView listView(Activity activity) {
        // The ListView set as the content view is the only child of android.R.id.content.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // Taps row `position` of the list, then the given rows of the dialogs it opens, one after the
    // other, and returns the intent of the screen that opens.
    static Intent open(MainActivity activity, int position, int... dialogRows) {
        tap(listView(activity), position);
        for (int row : dialogRows) {
            // Each tapped dialog row may open the next dialog, so getLatestDialog gives the dialog
            // the next row belongs to.
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), row);
        }
        // Null when the taps started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void tap(ListView lv, int position) {
        // Builds a new row view for the click and passes the position as the id too.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    static String row(ListView lv, int position) {
        // Reads the row text from a newly built row view, so it works for rows never laid out on
        // screen.
        TextView texto = lv.getAdapter().getView(position, null, lv).findViewById(R.id.textoListView);
        return texto.getText().toString();
    }

    // Starts the screen that `from` asked for, after checking that it is of the given type.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void menuShowsFiveEntriesAndEachOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The static context points at the activity just built.
        assertEquals(activity, MainActivity.context);
        ListView lv = listView(activity);
        String[] titles = {"Ejercicios", "Rutinas", "IMC", "Grasa", "Contacto"};
        assertEquals(titles.length, lv.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], row(lv, i));
        }

        Intent ejercicios = open(activity, 0, 7);
        assertEquals(ListaEjercicios.class.getName(), ejercicios.getComponent().getClassName());
        // Dialog row 7 of the group list is Pecho.
        assertEquals("Pecho", ejercicios.getStringExtra("Tipo"));

        Intent rutinas = open(activity, 1, 1, 2);
        assertEquals(ListaRutinas.class.getName(), rutinas.getComponent().getClassName());
        // Group row 1 is Bíceps and day row 2 is Miércoles.
        assertEquals("Bíceps", rutinas.getStringExtra("Tipo"));
        assertEquals("Miércoles", rutinas.getStringExtra("Dia"));

        assertEquals(IMC.class.getName(), open(activity, 2).getComponent().getClassName());
        assertEquals(Grasa.class.getName(), open(activity, 3).getComponent().getClassName());
        assertEquals(Contacto.class.getName(), open(activity, 4).getComponent().getClassName());
    }
}
