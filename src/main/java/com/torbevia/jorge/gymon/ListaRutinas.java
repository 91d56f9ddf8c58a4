/*
 * Shows the exercises saved in one routine as a list, reading them from the preference file named
 * from the Tipo and Dia extras. A tapped exercise opens in EjerciciosDetailActivity with the same
 * group and day and EsRutina set to true. Up in the action bar only finishes the screen.
 */
package com.torbevia.jorge.gymon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The exercises stored in the routine of a group ("Tipo") for a day ("Dia"): the preference file
 * "rutinas" + tipo + dia with keys Ejercicio0 to Ejercicio(size-1).
 */
public class ListaRutinas extends AppCompatActivity {

    String tipo, dia;
    Items[] items_data;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv = new ListView(this);
        setContentView(lv);

        tipo = getIntent().getStringExtra("Tipo");
        dia = getIntent().getStringExtra("Dia");
        SharedPreferences rutina = getApplicationContext().getSharedPreferences("rutinas" + tipo + dia, Context.MODE_PRIVATE);
        // The array is sized by the count of every entry in the file, so it relies on the keys
        // running Ejercicio0, Ejercicio1 and so on without gaps. An empty or absent file gives an
        // empty list.
        items_data = new Items[rutina.getAll().size()];
        for (int x = 0; x < items_data.length; x++) {
            // A key missing from that run is read as the text "null" instead of failing.
            items_data[x] = new Items(rutina.getString("Ejercicio" + x, "null"));
        }
        lv.setAdapter(new ItemsAdapter(this, R.layout.ejercicios_list_content, items_data, 2));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title joins group and day, e.g. "Pecho - Lunes".
            actionBar.setTitle(tipo + " - " + dia);
        }

        // El detalle vuelve a abrir esta lista con su Up, por eso se cierra aqui
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(getApplicationContext(), EjerciciosDetailActivity.class);
                detailIntent.putExtra("Nombre", items_data[position].title);
                detailIntent.putExtra("Tipo", tipo);
                detailIntent.putExtra("Dia", dia);
                detailIntent.putExtra("EsRutina", true);
                startActivity(detailIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
