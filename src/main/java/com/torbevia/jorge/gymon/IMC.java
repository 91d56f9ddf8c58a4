package com.torbevia.jorge.gymon;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Activity that reads a weight and a height from eight single-digit pickers, computes the body
 * mass index, and can store the result under the current day.
 */
public class IMC extends AppCompatActivity {
    // referencia de los valores del numpicker
    Button calcular;
    TextView izquierda, centro, derecha, decimal, derechaAltura,
            centroAltura, izquierdaAltura, decimalAltura, temporal, IMCGuia;
    ScrollView scrollView;
    float inicio;
    Handler handler = new Handler();
    String comentario;
    double peso, altura, imc;
    SharedPreferences progresoIMC;

    /**
     * Auto-repeat for a held picker. It steps the digit in temporal up by one, wrapping 9 to 0,
     * and reschedules itself every 250 ms until changeText removes it on release or cancel.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // temporal is assigned in changeText on ACTION_DOWN before this runnable is posted, so
            // it points at the picker being held.
            int x = Integer.parseInt(temporal.getText().toString());
            if (x == 9)
                temporal.setText(String.valueOf(0));
            else
                temporal.setText(String.valueOf(x + 1));
            handler.postDelayed(this, 250);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imc);
        setupActionBar();
        // bloqueo en orientacion vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Progreso del IMC
        progresoIMC = getApplicationContext().getSharedPreferences("progresoIMC",
                Context.MODE_PRIVATE);

        // Fuente para mis digitos
        TextView txt;
        txt = (TextView) findViewById(R.id.textViewPesoIMC);
        txt.setTypeface(Typeface.createFromAsset(getAssets(), "upcjb.ttf"));
        txt = (TextView) findViewById(R.id.textViewAlturaIMC);
        txt.setTypeface(Typeface.createFromAsset(getAssets(), "upcjb.ttf"));
        setTouchListeners();

        // Listener del boton de calcular
        calcular = (Button) findViewById(R.id.buttonIMC);
        calcular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker holds one digit, read as hundreds, tens, units and tenths. Example:
                // 0,7,2,5 give 72.5 kg and 1,7,5,0 give 175.0 cm, which is 1.75 m, so the index is
                // 72.5 / 3.0625 ≈ 23.67, "Peso normal". A picker that does not hold a number ends
                // the calculation silently in the catch below, and a zero height ends it too.
                try {
                    // Calculo el IMC
                    // Obtengo el peso en kg
                    peso = Double.parseDouble(izquierda.getText().toString()) * 100 +
                            Double.parseDouble(centro.getText().toString()) * 10 +
                            Double.parseDouble(derecha.getText().toString()) +
                            Double.parseDouble(decimal.getText().toString()) / 10;
                    // Obtengo la altura en cm
                    altura = Double.parseDouble(izquierdaAltura.getText().toString()) * 100 +
                            Double.parseDouble(centroAltura.getText().toString()) * 10 +
                            Double.parseDouble(derechaAltura.getText().toString()) +
                            Double.parseDouble(decimalAltura.getText().toString()) / 10;
                    // La paso a m
                    altura = altura / 100;
                    if (altura == 0)
                        return;
                    // Formula
                    imc = peso / (altura * altura);
                    // Saco un comentario obre el resultado
                    if (imc < 18.5) {
                        // The bands are half-open at 18.5, 25, 30, 35 and 40, so a value exactly
                        // on a bound falls in the higher band. For example, 25.0 is "Sobrepeso".
                        comentario = "Bajopeso";
                    } else if (imc >= 18.5 && imc < 25) {
                        comentario = "Peso normal";
                    } else if (imc >= 25 && imc < 30) {
                        comentario = "Sobrepeso";
                    } else if (imc >= 30 && imc < 35) {
                        comentario = "Obesidad leve";
                    } else if (imc >= 35 && imc < 40) {
                        comentario = "Obesidad moderada";
                    } else if (imc >= 40) {
                        comentario = "Obesidad mórbida";
                    }
                    // Muestro los resultados
                    showDialog(String.format("%.2f", imc), comentario);
                } catch (NumberFormatException e) {
                    // Si no tengo algun digito en un sepcificador no lanzo ningun toast
                }
            }
        });

        // Muevo de forma dinamica mi TextView dentro del ScrollView
        scrollView = (ScrollView) findViewById(R.id.scrollViewIMC);
        IMCGuia = (TextView) findViewById(R.id.textViewIMC);
        loop();
    }

    /**
     * Re-posts itself every 10 ms until the activity is destroyed. Each pass shifts
     * IMCGuia's top margin by the scroll offset, so the label moves with the ScrollView content.
     */
    private void loop() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) IMCGuia
                        .getLayoutParams();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // 32 dp in pixels. For example, 240 dpi gives 1.5 * 32 = 48 px and 420 dpi gives
                // 84 px.
                int px = (int) (metrics.densityDpi / 160f * 32);
                // Scrolling down by n pixels moves the label up by n, relative to its base offset.
                parms.topMargin = px - scrollView.getScrollY();
                IMCGuia.setLayoutParams(parms);
                if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                    loop();
            }
        }, 10);
    }

    // asigno los listeners a mis numpickers
    private void setTouchListeners() {
        // Every picker listener returns true to consume the gesture. Without that, the following
        // ACTION_UP would not reach changeText for the same view.
        izquierda = (TextView) findViewById(R.id.textViewIzp);
        izquierda.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(izquierda, event.getAction(), event.getY());
                return true;
            }
        });

        centro = (TextView) findViewById(R.id.textViewCentro);
        centro.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(centro, event.getAction(), event.getY());
                return true;
            }
        });

        derecha = (TextView) findViewById(R.id.textViewDer);
        derecha.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(derecha, event.getAction(), event.getY());
                return true;
            }
        });

        decimal = (TextView) findViewById(R.id.textViewDecimal);
        decimal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(decimal, event.getAction(), event.getY());
                return true;
            }
        });

        izquierdaAltura = (TextView) findViewById(R.id.textViewIzpAltura);
        izquierdaAltura.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(izquierdaAltura, event.getAction(), event.getY());
                return true;
            }
        });

        centroAltura = (TextView) findViewById(R.id.textViewCentroAltura);
        centroAltura.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(centroAltura, event.getAction(), event.getY());
                return true;
            }
        });

        derechaAltura = (TextView) findViewById(R.id.textViewDerAltura);
        derechaAltura.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(derechaAltura, event.getAction(), event.getY());
                return true;
            }
        });

        decimalAltura = (TextView) findViewById(R.id.textViewDecimalAltura);
        decimalAltura.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeText(decimalAltura, event.getAction(), event.getY());
                return true;
            }
        });
    }

    // Cuando corre el Runnable cambio el dato del numpicker conforme pase un segundo
    // Esta funcion identifica el evento correspondiente
    public void changeText(TextView textView, int event, float y) {
        // The picker text must parse as an integer in 0..9. A press enlarges the digit and, if
        // held for 1 s, starts the auto-repeat. A release stops the repeat and compares the
        // release y with the press y. A finger that ends higher adds one, lower subtracts one,
        // each wrapping within 0..9, and an equal y leaves the digit unchanged. A cancel, when the
        // scroll view takes the drag, only stops the repeat and restores the size.
        int x = Integer.parseInt(textView.getText().toString());

        // si se presiona
        if (event == MotionEvent.ACTION_DOWN) {
            // Le doy una animacion
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
            // y recuerdo su posicion
            inicio = y;
            // La mando a temporal, para el Runnable
            temporal = textView;
            // Hago un Reset a cualquier comando en el Handler
            handler.removeCallbacks(runnable);
            // Y lo habilito nuevamente
            handler.postDelayed(runnable, 1000);
            // Si se suelta
        } else if (event == MotionEvent.ACTION_UP) {
            // Necesito cancelar al Runnable para que no cambie el valor
            handler.removeCallbacks(runnable);
            // Si sube el valor lo incremento
            if (y < inicio) {
                // Wraps within a single digit, so a 9 becomes 0 and no carry goes to the
                // neighbouring picker.
                if (x == 9)
                    textView.setText(String.valueOf(0));
                else
                    textView.setText(String.valueOf(x + 1));
                // Si baja lo decremento
            } else if (y > inicio) {
                if (x == 0)
                    textView.setText(String.valueOf(9));
                else
                    textView.setText(String.valueOf(x - 1));
            }
            // Restores the 32 sp size after the 64 sp used while pressed.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        } else if (event == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(runnable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        }
    }

    public void showDialog(String valor, String texto) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("IMC = " + valor)
                .setMessage("Tienes: " + texto + "\n" + "¿Desea guardar el dato?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendario = Calendar.getInstance();
                        // The key is "Valor" followed by the year and the day of the year padded
                        // to three digits, so day 5 becomes "005". Saving more than once on the
                        // same day overwrites that day's entry.
                        String nombre = "Valor" + String.valueOf(calendario.get(Calendar.YEAR)) +
                                String.format("%03d", calendario.get(Calendar.DAY_OF_YEAR));
                        // Stores the imc field from the latest calculation as an unrounded string,
                        // not the two-decimal text shown in the title.
                        progresoIMC.edit().putString(nombre, String.valueOf(imc)).apply();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }


    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The title and Up button are set only when the theme provides an action bar.
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("IMC");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up button simply closes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
