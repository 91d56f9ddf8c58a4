/*
 * Computes a body fat percentage from height, waist, neck and, for the second selection, hip, each
 * set one digit at a time. A sex button sets seleccion and calls setTouchListeners, which binds
 * each digit view to changeText and gives calcular its click listener. changeText and the
 * auto-repeat runnable share temporal, inicio and handler to step digits up or down by drag
 * direction. On click, the digits are combined into centimetre-style values and fed into a log10
 * formula. showDialog then offers to store the result in SharedPreferences under a per-day key,
 * while loop keeps a guide view aligned with the scroll offset.
 */
package com.torbevia.jorge.gymon;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class Grasa extends AppCompatActivity {
    ScrollView scrollView;
    TextView izquierdaAltura, centroAltura, derechaAltura, decimalAltura,
            izquierdaCintura, centroCintura, derechaCintura, decimalCintura,
            izquierdaCadera, centroCadera, derechaCadera, decimalCadera,
            izquierdaCuello, centroCuello, derechaCuello, decimalCuello,
            temporal;
    Button calcular;
    ImageButton Hombre, Mujer;
    TextView Altura, Cadera, Cintura, Cuello, grasaGuia;
    /**
     * Last values built from the digit views; grasa is read again when the dialog's OK is pressed,
     * so it saves the most recently computed result.
     */
    double altura, cintura, cadera, cuello, grasa;
    /**
     * 0 until a sex button is pressed, then 1 (Hombre) or 2 (Mujer); it selects both the formula
     * and whether the hip row is editable.
     */
    int seleccion;
    /**
     * Y coordinate of the press, compared on release to pick the step direction.
     */
    float inicio;
    /**
     * Shared by changeText and runnable so that removeCallbacks in changeText cancels the repeat
     * that the press scheduled.
     */
    Handler handler = new Handler();
    View.OnClickListener clickListener;
    SharedPreferences progresoGrasa;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // temporal is the view that received the last press; its text must be a single digit
            // or parseInt throws on the handler thread.
            int x = Integer.parseInt(temporal.getText().toString());
            if (x==9)
                temporal.setText("0");
            else
                temporal.setText(String.valueOf(x+1));
            // The runnable reposts itself, so only handler.removeCallbacks stops it. That happens
            // on release, on cancel and on the next press.
            handler.postDelayed(this, 250);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grasa);

        setupActionBar();
        progresoGrasa = getApplicationContext().getSharedPreferences("progresoGrasa", Context.MODE_PRIVATE);

        seleccion = 0;
        Altura=(TextView) findViewById(R.id.textViewPesoIMC);
        Cadera=(TextView) findViewById(R.id.textViewCaderaGrasa);
        Cintura=(TextView) findViewById(R.id.textViewAlturaIMC);
        Cuello=(TextView) findViewById(R.id.textViewCuelloGrasa);
        // A new Typeface is created from the asset for each label.
        Altura.setTypeface(Typeface.createFromAsset(getAssets(), "upcjb.ttf"));
        Cadera.setTypeface(Typeface.createFromAsset(getAssets(), "upcjb.ttf"));
        Cintura.setTypeface(Typeface.createFromAsset(getAssets(), "upcjb.ttf"));
        Cuello.setTypeface(Typeface.createFromAsset(getAssets(), "upcjb.ttf"));

        // calcular has no click listener until a sex button is pressed, so the calculation never
        // reads the digit fields before setTouchListeners has assigned them.
        calcular = (Button) findViewById(R.id.ButtonCalcularGrasa);
        clickListener =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Four digit views form one value with a tenths place: digits 1, 7, 5, 3 give
                    // 100 + 70 + 5 + 0.3 = 175.3.
                    altura = 100 * Double.parseDouble(izquierdaAltura.getText().toString()) + 10 * Double.parseDouble(centroAltura.getText().toString()) + Double.parseDouble(derechaAltura.getText().toString()) + Double.parseDouble(decimalAltura.getText().toString()) / 10;
                    cintura = 100 * Double.parseDouble(izquierdaCintura.getText().toString()) + 10 * Double.parseDouble(centroCintura.getText().toString()) + Double.parseDouble(derechaCintura.getText().toString()) + Double.parseDouble(decimalCintura.getText().toString()) / 10;
                    cuello = 100 * Double.parseDouble(izquierdaCuello.getText().toString()) + 10 * Double.parseDouble(centroCuello.getText().toString()) + Double.parseDouble(derechaCuello.getText().toString()) + Double.parseDouble(decimalCuello.getText().toString()) / 10;
                    // A zero height or a difference below that is not positive ends the click with
                    // no dialog.
                    if (altura == 0)
                        return;
                    // seleccion is always 1 or 2 here, because the listener is attached only by
                    // the two sex buttons.
                    if (seleccion == 1) {
                        if (cintura <= cuello)
                            return;
                        // Example: altura 175.3, cintura 90.0, cuello 40.0 gives log10(50) ≈ 1.699
                        // and log10(175.3) ≈ 2.244, a denominator ≈ 1.0551, and grasa ≈ 469.16 −
                        // 450 ≈ 19.16.
                        grasa = 495 / (1.0324 - 0.19077 * Math.log10(cintura - cuello) + 0.15456 * Math.log10(altura)) - 450;
                    } else if (seleccion == 2) {
                        // The hip digits are parsed only in this branch; for selection 1 cadera
                        // keeps whatever it held before.
                        cadera = 100 * Double.parseDouble(izquierdaCadera.getText().toString()) + 10 * Double.parseDouble(centroCadera.getText().toString()) + Double.parseDouble(derechaCadera.getText().toString()) + Double.parseDouble(decimalCadera.getText().toString()) / 10;
                        // Guards the log10 argument: a sum not above cuello would give an infinite
                        // or NaN result.
                        if (cintura + cadera <= cuello)
                            return;
                        grasa = 495 / (1.29579 - 0.35004 * Math.log10(cintura + cadera - cuello) + 0.221 * Math.log10(altura)) - 450;
                    }
                    // The title is rounded to two decimals with the default locale's separator,
                    // but the saved value is the unrounded grasa.
                    showDialog(String.format("%.2f", grasa));
                } catch (NumberFormatException e) {

                }
            }
        };

        Hombre=(ImageButton) findViewById(R.id.imageButtonGrasaHombre);
        Hombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccion=1;
                // Recolours the rows and rebinds all digit listeners for this selection, replacing
                // those from any earlier press.
                setTouchListeners(34,120,214);

                // Same colour as the rows, and the shared clickListener is attached here so
                // calculation becomes possible.
                calcular.setBackgroundColor(Color.rgb(34,120,214));
                calcular.setOnClickListener(clickListener);
            }
        });

        Mujer=(ImageButton) findViewById(R.id.imageButtonGrasaMujer);
        Mujer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccion=2;
                setTouchListeners(237,8,255);
                // Pressing either button again later switches formula and colours without clearing
                // the digits already set.
                calcular.setBackgroundColor(Color.rgb(237,8,255));
                calcular.setOnClickListener(clickListener);
            }
        });

        scrollView=(ScrollView) findViewById(R.id.scrollViewGrasa);
        grasaGuia=(TextView) findViewById(R.id.textViewGrasa);
        // Starts the repeating guide alignment; it runs for the life of the activity, independent
        // of any selection.
        loop();


    }

    /**
     * Every 10 ms this sets the guide's top margin to the negative scroll offset, so the guide
     * moves with the scrolled content. Each run posts the next one, with a new Handler per call,
     * until the activity is destroyed.
     */
    private void loop() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast requires grasaGuia's parent to be a RelativeLayout, otherwise a
                // ClassCastException is thrown.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grasaGuia.getLayoutParams();
                // A scroll of 120 px gives topMargin −120, shifting the guide up by the same
                // amount as the content.
                params.topMargin = -scrollView.getScrollY();
                grasaGuia.setLayoutParams(params);
                // The check runs after the update, so one last update can happen before the chain
                // stops.
                if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)
                    loop();
            }
        },10);
    }

    /**
     * Tints the height, waist and neck rows with the given colour and routes each of their digit
     * views to changeText; the hip row is tinted and made editable only when seleccion is 2,
     * otherwise greyed and frozen. It must run after seleccion is set, since that decides the hip
     * branch.
     */
    private void setTouchListeners(int r, int g, int b) {
        findViewById(R.id.llAlturaGrasa).setBackgroundColor(Color.rgb(r, g, b));
        Altura.setTextColor(Color.rgb(r, g, b));
        izquierdaAltura = (TextView) findViewById(R.id.textViewIzpAlturaGrasa);
        // Returning true consumes the whole gesture, so the view keeps receiving the move and up
        // events that changeText needs.
        izquierdaAltura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(izquierdaAltura, event.getAction(), event.getY());
                return true;
            }
        });
        centroAltura = (TextView) findViewById(R.id.textViewCentroAlturaGrasa);
        centroAltura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(centroAltura, event.getAction(), event.getY());
                return true;
            }
        });
        derechaAltura = (TextView) findViewById(R.id.textViewDerAlturaGrasa);
        derechaAltura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(derechaAltura, event.getAction(), event.getY());
                return true;
            }
        });
        decimalAltura = (TextView) findViewById(R.id.textViewDecimalAlturaGrasa);
        decimalAltura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(decimalAltura, event.getAction(), event.getY());
                return true;
            }
        });

        findViewById(R.id.llCinturaGrasa).setBackgroundColor(Color.rgb(r, g, b));
        Cintura.setTextColor(Color.rgb(r, g, b));
        izquierdaCintura = (TextView) findViewById(R.id.textViewIzpCinturaGrasa);
        izquierdaCintura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                changeText(izquierdaCintura, event.getAction(), event.getY());

                return true;
            }
        });
        centroCintura = (TextView) findViewById(R.id.textViewCentroCinturaGrasa);
        centroCintura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(centroCintura, event.getAction(), event.getY());
                return true;
            }
        });
        derechaCintura = (TextView) findViewById(R.id.textViewDerCinturaGrasa);
        derechaCintura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(derechaCintura, event.getAction(), event.getY());
                return true;
            }
        });
        decimalCintura = (TextView) findViewById(R.id.textViewDecimalCinturaGrasa);
        decimalCintura.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(decimalCintura, event.getAction(), event.getY());
                return true;
            }
        });

        findViewById(R.id.llCuelloGrasa).setBackgroundColor(Color.rgb(r, g, b));
        Cuello.setTextColor(Color.rgb(r, g, b));
        izquierdaCuello = (TextView) findViewById(R.id.textViewIzpCuelloGrasa);
        izquierdaCuello.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                changeText(izquierdaCuello, event.getAction(), event.getY());

                return true;
            }
        });
        centroCuello = (TextView) findViewById(R.id.textViewCentroCuelloGrasa);
        centroCuello.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(centroCuello, event.getAction(), event.getY());
                return true;
            }
        });
        derechaCuello = (TextView) findViewById(R.id.textViewDerCuelloGrasa);
        derechaCuello.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(derechaCuello, event.getAction(), event.getY());
                return true;
            }
        });
        decimalCuello = (TextView) findViewById(R.id.textViewDecimalCuelloGrasa);
        decimalCuello.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                changeText(decimalCuello, event.getAction(), event.getY());
                return true;
            }
        });

        // Only the second formula uses hip, so only then do its digit views get working listeners.
        if (seleccion==2) {
            findViewById(R.id.llCaderaGrasa).setBackgroundColor(Color.rgb(r, g, b));
            Cadera.setTextColor(Color.rgb(r, g, b));
            izquierdaCadera = (TextView) findViewById(R.id.textViewIzpCaderaGrasa);
            izquierdaCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    changeText(izquierdaCadera, event.getAction(), event.getY());
                    return true;
                }
            });
            centroCadera = (TextView) findViewById(R.id.textViewCentroCaderaGrasa);
            centroCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    changeText(centroCadera, event.getAction(), event.getY());
                    return true;
                }
            });
            derechaCadera = (TextView) findViewById(R.id.textViewDerCaderaGrasa);
            derechaCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    changeText(derechaCadera, event.getAction(), event.getY());
                    return true;
                }
            });
            decimalCadera = (TextView) findViewById(R.id.textViewDecimalCaderaGrasa);
            decimalCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    changeText(decimalCadera, event.getAction(), event.getY());
                    return true;
                }
            });
        } else {
            // The row background turns grey but the label keeps the selection colour.
            findViewById(R.id.llCaderaGrasa).setBackgroundColor(Color.rgb(127, 127, 127));
            Cadera.setTextColor(Color.rgb(r, g, b));
            izquierdaCadera = (TextView) findViewById(R.id.textViewIzpCaderaGrasa);
            // These listeners consume touches without calling changeText, so the hip digits cannot
            // change while the first selection is active.
            izquierdaCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }

            });
            centroCadera = (TextView) findViewById(R.id.textViewCentroCaderaGrasa);
            centroCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
            derechaCadera = (TextView) findViewById(R.id.textViewDerCaderaGrasa);
            derechaCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
            decimalCadera = (TextView) findViewById(R.id.textViewDecimalCaderaGrasa);
            decimalCadera.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }
            });
        }

    }




    /**
     * Each view must hold a single digit, because the text is parsed as an int on every event.
     * Pressing enlarges the digit and schedules auto-repeat. Releasing stops it and applies one
     * step by drag direction, wrapping between 9 and 0. A cancel, when the scroll view takes the
     * drag, only stops it and restores the size.
     */
    public void changeText(TextView textView, int action, float y) {

        // Parsed before the action is checked, so on release x already includes any steps the
        // auto-repeat made while held.
        int x = Integer.parseInt(textView.getText().toString());


        if (action == MotionEvent.ACTION_DOWN) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
            inicio = y;
            // Hands the pressed view to runnable, which steps whichever view temporal points to.
            temporal=textView;
            // Clears any repeat left from an earlier press before scheduling a new one.
            handler.removeCallbacks(runnable);
            // The one second delay lets a short tap finish before any repeat; after that runnable
            // increments every 250 ms.
            handler.postDelayed(runnable, 1000);

        } else if (action == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(runnable);
            // Screen y grows downward, so a release above the press point increments and one below
            // decrements; an equal y leaves the digit unchanged.
            if (y < inicio) {
                // Wraps upward from 9 to 0, matching the runnable.
                if (x==9)
                    textView.setText("0");
                else
                    textView.setText(String.valueOf(x + 1));
            } else if (y > inicio) {
                // Wraps downward from 0 to 9.
                if (x==0)
                    textView.setText("9");
                else
                    textView.setText(String.valueOf(x - 1));
            }
            // Back to the normal size set for the idle state after the 64 sp press size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(runnable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        }
    }

    /**
     * Shows the formatted result and, on OK, stores grasa for the current day; Cancel just closes
     * the dialog.
     */
    public void showDialog(String valor){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("%Grasa = "+valor)
                .setMessage("¿Desea guardar el dato?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        // The day of year is zero-padded to three digits, for example day 45
                        // becomes 045, so each calendar day has one key and a second save on the
                        // same day overwrites the first.
                        String nombre="Valor"+ String.valueOf(c.get(Calendar.YEAR))+String.format("%03d",c.get(Calendar.DAY_OF_YEAR));
                        // Stored as the full-precision string of grasa; apply writes
                        // asynchronously without reporting failure.
                        progresoGrasa.edit().putString(nombre, String.valueOf(grasa)).apply();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // No action beyond the dialog's own dismissal.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so setup is skipped
        // then.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Grasa");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The up arrow enabled in setupActionBar closes this activity instead of navigating to
            // a parent.
            case android.R.id.home:
                finish();
                handled = true;
                break;

        }
        // Items not handled here fall through to the superclass.
        return handled || super.onOptionsItemSelected(item);
    }
}
