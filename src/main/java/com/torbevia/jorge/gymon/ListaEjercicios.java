/*
 * Lists the exercises of one muscle group, named by the "Tipo" extra, and opens the chosen one
 * either in a side-pane fragment or in a separate detail activity. onCreate fills items_data from
 * a fixed table and hands it to ItemsAdapter. On two-pane layouts it also shows the first exercise
 * at once, which sets the nombre used for the title and the favourites menu. That menu exists only
 * in two-pane mode. Each of its sub-items is a day, and picking one adds or removes the current
 * exercise in a SharedPreferences file kept per group and per day, whose keys Ejercicio0,
 * Ejercicio1 and so on hold exercise names with no gaps.
 */
package com.torbevia.jorge.gymon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

/**
 * An activity representing a list of ejercicios. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link EjerciciosDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
public class ListaEjercicios extends AppCompatActivity {

    /**
     * tipo is the muscle group from the intent; nombre is the raw title, underscores included, of
     * the exercise last shown by setView.
     */
    String tipo, nombre;
    /**
     * Filled by setData; positions in the ListView index straight into this array.
     */
    Items[] items_data;
    ItemsAdapter adapter;
    ListView lv;

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ejercicios_list);
        lv = (ListView) findViewById(R.id.ejercicios_list);

        // The extra must be present and match one of setData's case labels. A null string makes
        // the switch throw, and any other unknown value leaves items_data unset.
        tipo = getIntent().getStringExtra("Tipo");
        setData(tipo);
        // Style 0 gives black text on alternating yellow rows. The context passed is
        // MainActivity's static one, not this activity.
        adapter = new ItemsAdapter(MainActivity.context, R.layout.ejercicios_list_content, items_data, 0);
        lv.setAdapter(adapter);
        lv.setSelection(0);

        // If the detail container view is present, then the
        // activity should be in two-pane mode.
        if (findViewById(R.id.ejercicios_detail_container) != null) {
            mTwoPane = true;
            // Showing the first exercise here sets nombre before setupActionBar below reads it for
            // the title, so this call must come first.
            setView(0);
        }
        setupActionBar();

        // Muestra el ejercicio correspondiente al presionado en el list
        // teniendo en cuenta si estoy en tablet o celular
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position matches the index in items_data because the adapter was built on that
                // same array.
                setView(position);
            }
        });

    }// Cierre de onCreate

    // Metodo utilitario para establecer el contenido
    private void setView(int position) {
        // nombre keeps the underscores, for example "curl_abdomen". Both the fragment and the
        // activity receive it, together with tipo, under the keys "Nombre" and "Tipo".
        nombre = items_data[position].title;

        if (mTwoPane) {
            Bundle arguments = new Bundle();
            arguments.putString("Nombre", nombre);
            arguments.putString("Tipo", tipo);
            EjerciciosDetailFragment fragment = new EjerciciosDetailFragment();
            fragment.setArguments(arguments);
            // replace drops any fragment already in the container, so only the latest selection is
            // shown.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ejercicios_detail_container, fragment)
                    .commit();

        } else {
            // On a handset the detail gets its own screen, and this list stays underneath it on
            // the back stack.
            Intent detailIntent = new Intent(getApplicationContext(), EjerciciosDetailActivity.class);

            detailIntent.putExtra("Nombre", nombre);
            detailIntent.putExtra("Tipo", tipo);
            startActivity(detailIntent);
        }
    }

    // Seteo el adapter del ListView
    private void setData(String Tipo) {
        // Each case is a muscle group, accents included, and its array lists exercise names in
        // display order. The same name can appear in two groups, as desplantes_con_barra does in
        // Glúteos and Pierna.
        switch (Tipo) {
            case "Abdomen":
                items_data = new Items[]{
                        new Items("bicicleta"),
                        new Items("curl_abdomen"),
                        new Items("curl_abdominal_completo"),
                        new Items("curl_abdominal_con_giros"),
                        new Items("curl_abdominal_tocando_la_punta_de_los_pies"),
                        new Items("curl_medio"),
                        new Items("elevacion_de_piernas_para_abdomen_plano"),
                        new Items("plancha_abdomen")
                };
                break;
            case "Bíceps":
                items_data = new Items[]{
                        new Items("curl_con_barra_recta_agarre_abierto"),
                        new Items("curl_con_barra_recta_agarre_cerrado"),
                        new Items("curl_con_barra_z_agarre_cerrado"),
                        new Items("curl_con_mancuernas"),
                        new Items("curl_concentrado_con_doble_polea_alta"),
                        new Items("curl_de_bicep_aquina"),
                        new Items("curl_martillos"),
                        new Items("curl_martillos_alternados_al_centro"),
                        new Items("predicador_cerrado")
                };
                break;
            case "Cardio":
                items_data = new Items[]{
                        new Items("cardio_en_caminadora"),
                        new Items("cardio_en_helipticas"),
                        new Items("cardio_heliptica_con_rampa_de_posiciones")
                };
                break;
            case "Espalda":
                items_data = new Items[]{
                        new Items("banco_romano"),
                        new Items("dominadas_agarre_abierto"),
                        new Items("dominadas_agarre_neutro"),
                        new Items("remo_abierto_con_barra"),
                        new Items("remo_con_barra_cerrado"),
                        new Items("remo_indivudual_con_mancuerna")
                };
                break;
            case "Glúteos":
                items_data = new Items[]{
                        new Items("desplantes_con_barra"),
                        new Items("patada_de_gluteo_en_maquina"),
                        new Items("patada_para_gluteo_con_polea"),
                        new Items("patada_para_gluteo_en_3_puntos")
                };
                break;
            case "Hombros":
                items_data = new Items[]{
                        new Items("frontal_con_mancuernas"),
                        new Items("lateral_con_mancuernas"),
                        new Items("laterales_inclinado"),
                        new Items("press_con_barra_olimpica")
                };
                break;
            // A group with a single exercise still gets an array, so setView(0) on tablets has a
            // row to show for every group listed here.
            case "Pantorilla":
                items_data = new Items[]{
                        new Items("costurera")
                };
                break;
            case "Pecho":
                items_data = new Items[]{
                        new Items("bench_press_declinado"),
                        new Items("bench_press_horizontal_con_barra"),
                        new Items("bench_press_horizontal_con_mancuerna"),
                        new Items("bench_press_inclinado_con_barra"),
                        new Items("bench_press_inclinado_con_mancuerna"),
                        new Items("chest_press_inclinado"),
                        new Items("crossover"),
                        new Items("crossover_bajo"),
                        new Items("fly_con_mancuerna_horizontal"),
                        new Items("fly_deck"),
                        new Items("fly_deck_invertido"),
                        new Items("fly_inclinado_con_mancuerna")
                };
                break;
            case "Pierna":
                items_data = new Items[]{
                        new Items("abductor_en_maquina"),
                        new Items("curl_de_pierna"),
                        new Items("curl_femoral_acostado_en_maquina"),
                        new Items("desplantes_con_barra"),
                        new Items("extension_de_pierna"),
                        new Items("maquina_para_aductores"),
                        new Items("press_en_maquina"),
                        new Items("press_en_maquina_con_peso"),
                        new Items("press_en_maquina_con_peso_piernas_cerradas"),
                        new Items("sentadilla_hack"),
                        new Items("sentadilla_smith"),
                        new Items("sentadillas_con_barra")
                };
                break;
            case "Trapecio":
                items_data = new Items[]{
                        new Items("encogimientos"),
                        new Items("remo_recto")
                };
                break;
            case "Tríceps":
                items_data = new Items[]{
                        new Items("extension_individual_tipo_patada"),
                        new Items("fondos_en_banca"),
                        new Items("press_copa"),
                        new Items("press_frances"),
                        new Items("press_frances_con_barra_z_agarre_cerrado")
                };
                break;
        }
    }

    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            // In two-pane mode the title is the exercise, formatted like the list rows, so
            // "curl_abdomen" shows as "Curl abdomen". On handsets the title is the group name.
            if (mTwoPane) {
                String temp = nombre.replace("_", " ");
                Character upperCase = temp.charAt(0);
                temp = temp.substring(1);
                temp = upperCase.toString().toUpperCase() + temp;
                actionBar.setTitle(temp);
            } else {
                actionBar.setTitle(tipo);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The favourites menu acts on nombre, which is only set up front in two-pane mode, so
        // handsets get no menu.
        if (mTwoPane)
            getMenuInflater().inflate(R.menu.menu_ejercicios, menu);
        // Returning true lets the menu be displayed, whether or not anything was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //Navega a la pestaña actual
        if (id == android.R.id.home) {
            // Up closes this screen, going back to whatever lies under it on the back stack.
            finish();

        }// Seteo los iconos
        else if (id == R.id.action_favorito) {
            // Opening the favourites submenu refreshes each entry's add or delete icon.
            Menu menu = item.getSubMenu();
            for (int i = 0; i < menu.size(); i++) {
                setIcon(menu.getItem(i));
            }
        } else {
            // Any other item is taken to be a day from the favourites submenu; its title names the
            // routine the exercise joins or leaves.
            agregarFavorito(item);
        }
        // Every branch reports the event as handled, so the base class never receives it.
        return true;
    }

    // Verifica si un elemento existe en una lista
    private Boolean getAgregar(MenuItem item) {
        // The file name joins "rutinas", the group and the day title, so each group and day pair
        // has its own routine list.
        String dia = item.getTitle().toString();
        SharedPreferences ejercicios = getApplicationContext().getSharedPreferences("rutinas" + tipo + dia, Context.MODE_PRIVATE);
        Boolean agregar = true;
        // The loop reads keys Ejercicio0 up to one less than the entry count. This relies on the
        // file holding only these keys, numbered with no gaps.
        int tamaño = ejercicios.getAll().size();
        for (int x = 0; x < tamaño; x++) {
            // Any slot holding nombre turns agregar false, meaning the exercise is already in that
            // day's routine.
            if (nombre.equals(ejercicios.getString("Ejercicio" + x, "null")))
                agregar = false;
        }
        return agregar;
    }

    // Devuelve la posicion donde me puedo agrear un elemento
    private int getPosicion(SharedPreferences sharedPreferences) {
        // Example: with Ejercicio0 = a and Ejercicio1 = b, nombre b gives 1, where it sits, and
        // nombre c gives 2, the first free key.
        int tamaño = sharedPreferences.getAll().size();
        int n = tamaño;
        for (int x = 0; x < tamaño; x++) {
            if (nombre.equals(sharedPreferences.getString("Ejercicio" + x, "null")))
                n = x;
        }
        return n;
    }

    // Seteo los iconos
    private void setIcon(MenuItem item) {
        // The icon shows the action a tap will take: add when the exercise is absent, delete when
        // it is present.
        if (getAgregar(item))
            item.setIcon(android.R.drawable.ic_input_add);
        else
            item.setIcon(android.R.drawable.ic_delete);
    }

    // Accion para el evento onOptionsItemSelected
    private void agregarFavorito(MenuItem item) {
        String dia = item.getTitle().toString();
        SharedPreferences ejercicios = getApplicationContext().getSharedPreferences("rutinas" + tipo + dia, Context.MODE_PRIVATE);
        // n is worked out before the branch: it is the next free key when adding and the matching
        // key when removing.
        int n = getPosicion(ejercicios);
        if (getAgregar(item)) {
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the new entry, so setIcon below sees it.
            ejercicios.edit().putString("Ejercicio" + n, nombre).apply();
            Toast.makeText(getApplicationContext(), "Agregado a rutinas de " + tipo + " el " + dia, Toast.LENGTH_SHORT).show();
        } else {
            // The later entries move down one, so the keys stay contiguous.
            int tamaño = ejercicios.getAll().size() - 1;
            // Example: removing a from a, b, c gives n = 0 and tamaño = 2, so Ejercicio0 becomes b
            // and Ejercicio1 becomes c, and then Ejercicio2 is removed.
            for (int h = n; h < tamaño; h++)
                ejercicios.edit().putString("Ejercicio" + h, ejercicios.getString("Ejercicio" + (h + 1), "null")).commit();
            // After the shift, the last key holds a copy of its neighbour, so removing it shrinks
            // the list by one.
            ejercicios.edit().remove("Ejercicio" + tamaño).commit();
            Toast.makeText(getApplicationContext(), "Eliminado de la rutina", Toast.LENGTH_SHORT).show();
        }
        // Refreshed after the change, the icon now offers the opposite action.
        setIcon(item);
    }
}
