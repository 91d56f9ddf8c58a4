/*
 * Hosts the detail fragment for the exercise named in the launching intent and lets the user add
 * that exercise to, or remove it from, per-day routines. Each routine is a SharedPreferences file
 * named "rutinas" + type + day, where the day is a submenu item's title. The file holds exercise
 * names under keys Ejercicio0, Ejercicio1 and so on, with no gaps. Opening the favourite menu
 * refreshes each day's icon to add or delete, and picking a day toggles the exercise in that day's
 * file. Up navigation reopens the routine list when the screen was opened from a routine.
 */
package com.torbevia.jorge.gymon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class EjerciciosDetailActivity extends AppCompatActivity {

    String nombre, tipo;
    Boolean esRutina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ejercicios_detail);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        // "Nombre" must be non-null and non-empty, because the title code below calls replace and
        // charAt(0) on it.
        nombre = getIntent().getStringExtra("Nombre");
        tipo = getIntent().getStringExtra("Tipo");
        esRutina = getIntent().getBooleanExtra("EsRutina", false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);

            // Builds the title by swapping underscores for spaces and upper-casing the first
            // character, so "press_banca" becomes "Press banca".
            String texto = nombre.replace("_", " ");
            Character mayuscula = texto.charAt(0);
            texto = texto.substring(1);
            texto = mayuscula.toString().toUpperCase() + texto;
            actionBar.setTitle(texto);
        }
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("Nombre", nombre);
            arguments.putString("Tipo", tipo);
            EjerciciosDetailFragment fragment = new EjerciciosDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ejercicios_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_ejercicios, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // When opened from a routine, relaunches the routine list with the same day and type
            // extras before finishing this screen.
            if (esRutina) {
                Intent intent = new Intent(getApplicationContext(), ListaRutinas.class);
                intent.putExtra("Dia", getIntent().getStringExtra("Dia"));
                intent.putExtra("Tipo", getIntent().getStringExtra("Tipo"));
                startActivity(intent);
            }
            finish();
        }

        else if (id == R.id.action_favorito) {
            Menu menu = item.getSubMenu();
            // Icons are recomputed each time the submenu opens, so they reflect changes made since
            // it was last shown.
            for (int x = 0; x < menu.size(); x++){
                setIcon(menu.getItem(x));
            }
        }

        else {
            // Any other item is treated as one of the day entries in the submenu, and its title
            // names the routine file to toggle.
            agregarFavorito(item);
        }

        // Returns true for every item, so the superclass handler is never reached from here.
        return true;
    }

    /**
     * Returns true when the exercise name is not stored under any Ejercicio key in the day's file.
     * A missing key reads as "null" and so never matches. This relies on the keys running from
     * Ejercicio0 to Ejercicio(size-1).
     */
    private Boolean getAgregar(MenuItem item) {
        Boolean agregar = true;
        String dia = item.getTitle().toString();
        SharedPreferences ejercicios = getApplicationContext().getSharedPreferences("rutinas" + tipo + dia, MODE_PRIVATE); //Coloca tus ejercicios por su nombre en un sharedpreferences
        int tamaño = ejercicios.getAll().size();
        for (int x = 0; x < tamaño; x++) {
            String ejercicio = ejercicios.getString("Ejercicio" + x, "null"); //Obtener ejercicio vacío en caso de haberlo o null en caso de no haberlo
            if (nombre.equals(ejercicio)) {
                agregar = false;
            }
        }
        return agregar;
    }

    /**
     * Returns the index that holds this exercise, or the entry count when it is absent, which is
     * the next free key. With three entries and no match it returns 3, so an add writes
     * Ejercicio3.
     */
    private int getPosicion(SharedPreferences ejercicios) {
        int tamaño = ejercicios.getAll().size();
        int n = tamaño;
        for (int x = 0; x < tamaño; x++) {
            String ejercicio = ejercicios.getString("Ejercicio" + x, "null"); //Obtener ejercicio vacío en caso de haberlo o null en caso de no haberlo
            if (nombre.equals(ejercicio)) {
                n = x;
            }
        }
        return n;
    }

    private void setIcon(MenuItem item) {
        if (getAgregar(item)) {
            item.setIcon(android.R.drawable.ic_input_add);
        } else {
            item.setIcon(android.R.drawable.ic_delete);
        }
    }

    private void agregarFavorito(MenuItem item) {
        String dia = item.getTitle().toString();
        SharedPreferences ejercicios = getApplicationContext().getSharedPreferences("rutinas" + tipo + dia, MODE_PRIVATE); //Coloca tus ejercicios por su nombre en un sharedpreferences
        int n = getPosicion(ejercicios);
        if (getAgregar(item)) {
            ejercicios.edit().putString("Ejercicio" + n, nombre).apply();
            Toast.makeText(getApplicationContext(), "Agregado a rutinas de " + tipo + " el " + dia, Toast.LENGTH_SHORT).show();
        } else {
            // Removal shifts every later entry down by one and deletes the last key, keeping the
            // indices gapless. With a, b, c and b removed: n is 1, tamaño becomes 2, Ejercicio1
            // gets c, and Ejercicio2 is removed, leaving a, c.
            int tamaño = ejercicios.getAll().size();
            tamaño -= 1;
            for (int h = n; h < tamaño; h++) {
                String temporal = ejercicios.getString("Ejercicio" + (h+1), "null");
                ejercicios.edit().putString("Ejercicio" + h, temporal).commit();
            }
            ejercicios.edit().remove("Ejercicio" + tamaño).commit();
            Toast.makeText(getApplicationContext(), "Eliminado de la rutina", Toast.LENGTH_SHORT).show();
        }
        // Sets the tapped item's icon to match the new state.
        setIcon(item);
    }

}
