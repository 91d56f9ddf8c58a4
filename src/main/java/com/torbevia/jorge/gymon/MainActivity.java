/*
 * Builds the five-entry main menu as a ListView and routes each tap by row position. Ejercicios
 * and Rutinas first ask in AlertDialogs for a muscle group from R.array.grupos, and Rutinas then
 * also asks for a day from R.array.dias. IMC, Grasa and Contacto start their screens directly. The
 * chosen strings travel as the Tipo and Dia extras, and ListaRutinas joins them into a preference
 * file name, so the array texts also act as storage keys. onCreate also stores the activity in the
 * static context field.
 */
package com.torbevia.jorge.gymon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Main menu. Ejercicios and Rutinas ask for the muscle group (and Rutinas for the day) before
 * opening their list; IMC, Grasa and Contacto open at once.
 */
public class MainActivity extends AppCompatActivity {

    // ListaEjercicios hands this to ItemsAdapter, which casts it to Activity.
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate overwrites the field, so it holds the most recently created menu.
        context = this;
        ListView lv = new ListView(this);
        setContentView(lv);

        // The order of this array must match the case numbers in the click listener below;
        // reordering the rows without changing the switch opens the wrong screen.
        Items[] items_data = new Items[]{
                new Items(R.drawable.ic_ejercicios, "Ejercicios"),
                new Items(R.drawable.ic_rutinas, "Rutinas"),
                new Items(R.drawable.ic_imc, "IMC"),
                new Items(R.drawable.ic_grasa, "Grasa"),
                new Items(R.drawable.ic_contacto, "Contacto")
        };
        lv.setAdapter(new ItemsAdapter(this, R.layout.ejercicios_list_content, items_data, 1));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 4 fall through the switch and do nothing.
                switch (position) {
                    case 0: elegirGrupo(false);
                        break;
                    case 1: elegirGrupo(true);
                        break;
                    case 2: startActivity(new Intent(getApplicationContext(), IMC.class));
                        break;
                    case 3: startActivity(new Intent(getApplicationContext(), Grasa.class));
                        break;
                    case 4: startActivity(new Intent(getApplicationContext(), Contacto.class));
                        break;
                }
            }
        });
    }

    // Pide el grupo muscular; para las rutinas pide despues el dia
    private void elegirGrupo(final boolean rutina) {
        final String[] grupos = getResources().getStringArray(R.array.grupos);
        new AlertDialog.Builder(this)
                .setTitle("Grupo muscular")
                .setItems(grupos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rutina) {
                            // For routines the group dialog opens a second dialog instead of
                            // starting a screen, and passes the chosen group string along.
                            elegirDia(grupos[which]);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ListaEjercicios.class);
                            intent.putExtra("Tipo", grupos[which]);
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    private void elegirDia(final String tipo) {
        final String[] dias = getResources().getStringArray(R.array.dias);
        new AlertDialog.Builder(this)
                .setTitle("Día")
                .setItems(dias, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), ListaRutinas.class);
                        intent.putExtra("Tipo", tipo);
                        // Tipo and Dia are the raw array texts, e.g. "Pecho" and "Lunes", which
                        // ListaRutinas turns into the file "rutinasPechoLunes"; renaming an entry
                        // in either array points the screen at a different file.
                        intent.putExtra("Dia", dias[which]);
                        startActivity(intent);
                    }
                }).show();
    }
}
