/*
 * Robolectric checks for the Contacto screen: its portrait orientation, the gym's map marker and
 * zoom, and the label-then-value flow. Tapping a label such as Teléfono shows its value in
 * textViewInfo, and tapping that value starts a dial, mail or web intent. Scrolling moves the map
 * row, and Up finishes the screen.
 */
package com.torbevia.jorge.gymon;

import static com.torbevia.jorge.gymon.CalculadorasTest.abrir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContactoTest {

    static Contacto contacto() {
        Contacto contacto = abrir(4, Contacto.class);
        // Idling runs whatever the screen posted during setup before any check reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return contacto;
    }

    // Taps the label that reads `texto`, then the value it shows, and returns the intent started.
    static Intent abrirDato(Contacto contacto, String texto) {
        ArrayList<View> etiquetas = new ArrayList<>();
        // Finds views by their shown text, so this helper depends on the label texts and not on
        // view ids.
        contacto.getWindow().getDecorView().findViewsWithText(etiquetas, texto, View.FIND_VIEWS_WITH_TEXT);
        etiquetas.get(0).performClick();
        contacto.findViewById(R.id.textViewInfo).performClick();
        // Takes the intent off the shadow's queue, so each call sees only what its own taps
        // started, and gets null when nothing was started.
        return shadowOf(contacto).getNextStartedActivity();
    }

    @Test
    public void showsTheGymOnTheMapAndOpensEachContact() {
        Contacto contacto = contacto();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, contacto.getRequestedOrientation());
        assertTrue((contacto.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Under Robolectric the map fragment's view is a TextView whose text describes the marker
        // and zoom, which this cast relies on.
        String mapa = ((TextView) contacto.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(mapa, mapa.contains("Centro Deportivo (29.118377, -110.999551)"));
        assertTrue(mapa, mapa.contains("zoom 13.0"));

        TextView info = contacto.findViewById(R.id.textViewInfo);
        Intent telefono = abrirDato(contacto, "Teléfono");
        assertEquals("555-010-0100", info.getText().toString());
        assertEquals(Intent.ACTION_VIEW, telefono.getAction());
        assertEquals("tel:555-010-0100", telefono.getDataString());

        Intent correo = abrirDato(contacto, "Correo");
        assertEquals("contacto@mail.example", info.getText().toString());
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("mailto:contacto@mail.example", correo.getDataString());
        assertEquals("Comentario", correo.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent twitter = abrirDato(contacto, "Twitter");
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://social.example/perfil", twitter.getDataString());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void otherTextsChangeNothingAndTheMapFollowsTheScroll() {
        Contacto contacto = contacto();
        abrirDato(contacto, "Correo");
        TextView otro = new TextView(contacto);
        otro.setText("Otro");
        // A view whose text is not one of the labels leaves the shown value and the started
        // intents as they were.
        contacto.mostrarDato(otro);
        assertEquals("contacto@mail.example", ((TextView) contacto.findViewById(R.id.textViewInfo)).getText().toString());
        contacto.abrirVinculo(otro);
        assertNull(shadowOf(contacto).getNextStartedActivity());

        View scrollView = contacto.findViewById(R.id.scrollViewContacto);
        scrollView.scrollTo(0, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(scrollView.getScrollY() > 0);
        // Under the ldpi qualifier the map row's top margin at rest is 180 pixels. The 20 ms idle
        // lets it follow the scroll, lowering the margin by the scroll offset.
        assertEquals(180 - scrollView.getScrollY(),
                ((RelativeLayout.LayoutParams) contacto.findViewById(R.id.llMap).getLayoutParams()).topMargin);

        // Up in the action bar finishes the screen.
        contacto.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(contacto.isFinishing());
    }
}
