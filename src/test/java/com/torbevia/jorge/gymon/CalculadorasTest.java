/*
 * Robolectric checks for the IMC and Grasa calculators. Each check opens a screen through the main
 * menu, sets its digit pickers with simulated vertical drags, presses the calculate button, and
 * reads the resulting AlertDialog and the preference file a confirmed result is saved to. Each
 * picker is a TextView showing one digit that moves one step per drag and wraps between 0 and 9.
 * The helpers are static so other test classes can import them.
 */
package com.torbevia.jorge.gymon;

import static com.torbevia.jorge.gymon.MainActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalculadorasTest {
    /**
     * Picker ids for one four-digit value, in reading order: poner drops the point from "072.5"
     * and maps the digits of "0725" onto these four ids one to one.
     */
    private static final int[] PESO = {R.id.textViewIzp, R.id.textViewCentro, R.id.textViewDer, R.id.textViewDecimal};
    private static final int[] ALTURA = {R.id.textViewIzpAltura, R.id.textViewCentroAltura, R.id.textViewDerAltura, R.id.textViewDecimalAltura};
    private static final int[] ALTURA_GRASA = {R.id.textViewIzpAlturaGrasa, R.id.textViewCentroAlturaGrasa, R.id.textViewDerAlturaGrasa, R.id.textViewDecimalAlturaGrasa};
    private static final int[] CINTURA = {R.id.textViewIzpCinturaGrasa, R.id.textViewCentroCinturaGrasa, R.id.textViewDerCinturaGrasa, R.id.textViewDecimalCinturaGrasa};
    private static final int[] CUELLO = {R.id.textViewIzpCuelloGrasa, R.id.textViewCentroCuelloGrasa, R.id.textViewDerCuelloGrasa, R.id.textViewDecimalCuelloGrasa};
    private static final int[] CADERA = {R.id.textViewIzpCaderaGrasa, R.id.textViewCentroCaderaGrasa, R.id.textViewDerCaderaGrasa, R.id.textViewDecimalCaderaGrasa};

    /**
     * Sends a single touch event of the given action at height y, with the times and x left at 0.
     */
    static void tocar(View digito, int accion, float y) {
        digito.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, 0, y, 0));
    }

    /**
     * A drag with no moves in between. Per the picker checks below, ending higher on screen
     * (smaller y, e.g. 100 to 50) adds one, ending lower takes one away, and ending at the same y
     * changes nothing.
     */
    static void arrastrar(View digito, float desde, float hasta) {
        tocar(digito, MotionEvent.ACTION_DOWN, desde);
        tocar(digito, MotionEvent.ACTION_UP, hasta);
    }

    static String digito(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Drags each picker up or down, whichever is shorter, until the pickers read `valor`, e.g. "072.5"
    // (ten drags at most: a picker that does not move keeps its digit).
    static void poner(Activity activity, String valor, int[] ids) {
        String digitos = valor.replace(".", "");
        for (int i = 0; i < ids.length; i++) {
            int objetivo = digitos.charAt(i) - '0';
            // Rereads the picker before every drag, so the loop stops as soon as the shown digit
            // equals the target.
            for (int paso = 0, actual; paso < 10 && (actual = Integer.parseInt(digito(activity, ids[i]))) != objetivo; paso++) {
                // Counts the upward steps needed with wraparound. From 9 to 2 it is (2 - 9 + 10) %
                // 10 = 3, so three upward drags go 9, 0, 1, 2. From 2 to 9 it is 7, which is over
                // 5, so it drags down three times instead.
                if ((objetivo - actual + 10) % 10 <= 5) {
                    arrastrar(activity.findViewById(ids[i]), 100, 50);
                } else {
                    arrastrar(activity.findViewById(ids[i]), 50, 100);
                }
            }
        }
    }

    static AlertDialog dialogo() {
        // Runs pending main-looper work first, so a dialog posted by the click is shown. The
        // result is null when no dialog has been shown, which the checks on empty input rely on.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String titulo(AlertDialog dialogo) {
        return ((TextView) dialogo.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String mensaje(AlertDialog dialogo) {
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    static void pulsar(AlertDialog dialogo, int boton) {
        dialogo.getButton(boton).performClick();
        // Idling after the click lets the button's handler, such as saving the value, finish
        // before the caller reads the preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, ?> guardados(String progreso) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(progreso, Context.MODE_PRIVATE).getAll();
    }

    static String hoy() {
        Calendar hoy = Calendar.getInstance();
        // The key a day's value is saved under is "Valor", then the year, then the day of the year
        // padded to three digits, so day 45 gives the suffix "045".
        return "Valor" + hoy.get(Calendar.YEAR) + String.format("%03d", hoy.get(Calendar.DAY_OF_YEAR));
    }

    static int fondo(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    static <T extends Activity> T abrir(int entrada, Class<T> pantalla) {
        // A fresh main menu is built on each call. Entry 2, 3 or 4 opens IMC, Grasa or Contacto
        // without the group dialogs, and the intent the menu started launches that screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(pantalla, open(main, entrada)).setup().get();
    }

    @Test
    @Config(qualifiers = "land")
    public void imcShowsTheIndexAndSavesTheDaysValue() {
        IMC imc = abrir(2, IMC.class);
        ShadowLegacyTypeface fuente = Shadow.extract(((TextView) imc.findViewById(R.id.textViewPesoIMC)).getTypeface());
        assertEquals("upcjb.ttf", fuente.getFontDescription().getFamilyName());

        // 72.5 kg over 1.75 m squared is 72.5 / 3.0625 = 23.673..., which the title shows rounded
        // to two decimals as "IMC = 23.67".
        poner(imc, "072.5", PESO);
        poner(imc, "175.0", ALTURA);
        imc.findViewById(R.id.buttonIMC).performClick();
        AlertDialog dialogo = dialogo();
        assertEquals("IMC = 23.67", titulo(dialogo));
        assertTrue(mensaje(dialogo).startsWith("Tienes: Peso normal"));
        pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
        // The stored text is the unrounded double, not the two-decimal title, and after one save
        // it is the only entry.
        assertEquals(String.valueOf(72.5 / (1.75 * 1.75)), guardados("progresoIMC").get(hoy()));
        assertEquals(1, guardados("progresoIMC").size());

        imc.findViewById(R.id.scrollViewIMC).scrollTo(0, 40);
        // Idling 20 ms lets the screen's periodic scroll check run. The label's top margin must
        // then equal 32 dp in pixels minus the scroll offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        int scroll = imc.findViewById(R.id.scrollViewIMC).getScrollY();
        assertTrue(scroll > 0);
        assertEquals((int) (imc.getResources().getDisplayMetrics().density * 32) - scroll,
                ((RelativeLayout.LayoutParams) imc.findViewById(R.id.textViewIMC).getLayoutParams()).topMargin);
    }

    @Test
    public void imcBandsStartAtTheirLowerBoundsAndCancelSavesNothing() {
        IMC imc = abrir(2, IMC.class);
        imc.findViewById(R.id.buttonIMC).performClick();
        assertNull(dialogo());
        // A height of 100.0 cm makes the index equal to the weight, so each weight below is
        // exactly a band's lower bound; 18.4 sits just under the first bound.
        poner(imc, "100.0", ALTURA);
        String[][] bandas = {{"018.4", "Bajopeso"}, {"018.5", "Peso normal"}, {"025.0", "Sobrepeso"},
                {"030.0", "Obesidad leve"}, {"035.0", "Obesidad moderada"}, {"040.0", "Obesidad mórbida"}};
        for (String[] banda : bandas) {
            poner(imc, banda[0], PESO);
            imc.findViewById(R.id.buttonIMC).performClick();
            AlertDialog dialogo = dialogo();
            assertTrue(banda[0] + ": " + mensaje(dialogo), mensaje(dialogo).startsWith("Tienes: " + banda[1] + "\n"));
            // Negative is the cancel button; after six cancels nothing may be stored.
            pulsar(dialogo, DialogInterface.BUTTON_NEGATIVE);
        }
        assertTrue(guardados("progresoIMC").isEmpty());
    }

    @Test
    public void digitPickersStepWrapAndRepeatWhileHeld() {
        IMC imc = abrir(2, IMC.class);
        Grasa grasa = abrir(3, Grasa.class);
        grasa.findViewById(R.id.imageButtonGrasaHombre).performClick();
        for (Object[] pantalla : new Object[][]{{imc, R.id.textViewDer}, {grasa, R.id.textViewDerCuelloGrasa}}) {
            Activity activity = (Activity) pantalla[0];
            int id = (Integer) pantalla[1];
            View picker = activity.findViewById(id);
            arrastrar(picker, 100, 50);
            assertEquals("1", digito(activity, id));
            // Two downward drags from 1 pass 0 and wrap to 9, and the next upward drag wraps 9
            // back to 0.
            arrastrar(picker, 100, 150);
            arrastrar(picker, 100, 150);
            assertEquals("9", digito(activity, id));
            arrastrar(picker, 100, 50);
            assertEquals("0", digito(activity, id));
            arrastrar(picker, 100, 100);
            assertEquals("0", digito(activity, id));

            tocar(picker, MotionEvent.ACTION_DOWN, 100);
            // While the finger is held without moving, nothing changes for 999 ms and one step
            // comes at exactly 1000 ms. Two more steps come within the next 600 ms, and none after
            // the finger lifts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
            assertEquals("0", digito(activity, id));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals("1", digito(activity, id));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("3", digito(activity, id));
            tocar(picker, MotionEvent.ACTION_UP, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals("3", digito(activity, id));

            // The scroll view takes a vertical drag: the picker gets a cancel, which ends the repeat.
            float tamaño = ((TextView) picker).getTextSize();
            tocar(picker, MotionEvent.ACTION_DOWN, 100);
            tocar(picker, MotionEvent.ACTION_CANCEL, 100);
            // A cancel right after the down stops the repeat before its first step, and the text
            // size returns to what it was before the touch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals("3", digito(activity, id));
            assertEquals(tamaño, ((TextView) picker).getTextSize(), 0);
        }
    }

    @Test
    public void leavingAScreenStopsItsScrollLoop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] pantallas = {IMC.class, Grasa.class, Contacto.class};
        for (int entrada = 2; entrada <= 4; entrada++) {
            ActivityController<? extends Activity> pantalla = Robolectric.buildActivity(
                    pantallas[entrada - 2].asSubclass(Activity.class), open(main, entrada)).setup();
            pantalla.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            pantalla.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A zero next-task time means nothing is left scheduled on the main looper, so no
            // scroll loop outlives the destroyed screen.
            assertEquals(pantallas[entrada - 2].getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    @Test
    public void grasaForAManUsesTheFirstFormulaAndSavesTheDaysValue() {
        Grasa grasa = abrir(3, Grasa.class);
        // Until the man or woman button is pressed, the calculate button shows no dialog.
        grasa.findViewById(R.id.ButtonCalcularGrasa).performClick();
        assertNull(dialogo());

        grasa.findViewById(R.id.imageButtonGrasaHombre).performClick();
        // Choosing man colours the height row blue and leaves the hip row grey, and the hip
        // pickers then ignore drags.
        assertEquals(Color.rgb(34, 120, 214), fondo(grasa, R.id.llAlturaGrasa));
        assertEquals(Color.rgb(127, 127, 127), fondo(grasa, R.id.llCaderaGrasa));
        arrastrar(grasa.findViewById(R.id.textViewDerCaderaGrasa), 100, 50);
        assertEquals("0", digito(grasa, R.id.textViewDerCaderaGrasa));

        poner(grasa, "175.0", ALTURA_GRASA);
        poner(grasa, "085.0", CINTURA);
        poner(grasa, "038.0", CUELLO);
        grasa.findViewById(R.id.ButtonCalcularGrasa).performClick();
        AlertDialog dialogo = dialogo();
        assertEquals("%Grasa = 16.94", titulo(dialogo));
        pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
        // The stored value is unrounded, so it is compared with the shown 16.94 within half a
        // hundredth.
        assertEquals(16.94, Double.parseDouble((String) guardados("progresoGrasa").get(hoy())), 0.005);
    }

    @Test
    public void grasaForAWomanAddsTheHipAndUsesTheSecondFormula() {
        Grasa grasa = abrir(3, Grasa.class);
        grasa.findViewById(R.id.imageButtonGrasaMujer).performClick();
        // Choosing woman colours the hip row, and the hip then counts in the result. With the same
        // height, waist and neck, the result moves from 16.94 to 26.83.
        assertEquals(Color.rgb(237, 8, 255), fondo(grasa, R.id.llCaderaGrasa));
        poner(grasa, "175.0", ALTURA_GRASA);
        poner(grasa, "085.0", CINTURA);
        poner(grasa, "038.0", CUELLO);
        poner(grasa, "095.0", CADERA);
        grasa.findViewById(R.id.ButtonCalcularGrasa).performClick();
        assertEquals("%Grasa = 26.83", titulo(dialogo()));
    }
}
