/*
 * Fills each row of a list from an Items array. The title is shown with underscores turned into
 * spaces and its first letter capitalised, and the tipo given to the constructor chooses the text
 * size and colours, plus a circle behind the icon for tipo 1. Rows are inflated once and then
 * reused through the ItemsHolder stored as the view's tag, so each call restyles whatever row the
 * ListView hands back. Items whose icon is -24 get their image collapsed, so the text takes the
 * full width.
 */
package com.torbevia.jorge.gymon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ItemsAdapter extends ArrayAdapter {
    Context context;
    int LayoutResourceId;
    Items[] data = null;
    /**
     * Style selector read in getView. Values 0, 1 and 2 each have a branch; any other value keeps
     * the layout's own text colour and background.
     */
    int tipo;

    public ItemsAdapter(Context context, int layoutResourceId, Items[] data, int tipo) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.LayoutResourceId = layoutResourceId;
        this.data = data;
        this.tipo = tipo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row the ListView is recycling, or null when a new row must be inflated.
        View row = convertView;
        ItemsHolder holder;

        if (row == null) {
            // The context must be an Activity, since this cast is how the adapter gets its layout
            // inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(LayoutResourceId, parent, false);

            holder = new ItemsHolder();
            holder.imagen = (ImageView) row.findViewById(R.id.imagenListView);
            holder.texto = (TextView) row.findViewById(R.id.textoListView);
            holder.relativeLayout = (RelativeLayout) row.findViewById(R.id.relativeLayoutListView);

            // Storing the holder as the tag lets later reuses of this row skip the findViewById
            // lookups.
            row.setTag(holder);
        } else {
            holder = (ItemsHolder) row.getTag();
        }

        // An empty title makes charAt(0) throw. The catch below turns any exception from this
        // block into a short toast with the exception text, and the row is still returned.
        try {
            Items item = data[position];
            // Example: "curl_abdomen" becomes "curl abdomen" here and then "Curl abdomen" after
            // the first letter is upper-cased.
            String temp = item.title.replace("_", " ");
            Character upperCase = temp.charAt(0);
            temp = temp.substring(1);
            temp = upperCase.toString().toUpperCase() + temp;
            holder.texto.setText(temp);
            // El tipo decide los colores y el tamaño del texto
            if(tipo == 0) {
                holder.texto.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                // Even and odd positions alternate between two background shades, so neighbouring
                // rows stand apart.
                if(position % 2 == 0)
                    holder.relativeLayout.setBackgroundColor(Color.rgb(0xFC, 0xF6, 0xA7));
                else
                    holder.relativeLayout.setBackgroundColor(Color.rgb(0xD1, 0xCB, 0x93));
            }else if(tipo == 1){
                holder.texto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
                holder.texto.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                // For tipo 1 the colour filter below tints the image with the same colour as the
                // row's background.
                holder.imagen.setBackgroundResource(R.drawable.shape_circulo);
                if(position % 2 == 0) {
                    holder.relativeLayout.setBackgroundColor(Color.rgb(0xF3, 0xE6, 0x00));
                    holder.imagen.setColorFilter(Color.rgb(0xF3, 0xE6, 0x00));
                }else {
                    holder.relativeLayout.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
                    holder.imagen.setColorFilter(Color.rgb(0xFF, 0xFF, 0xFF));
                }
            }else if(tipo == 2){
                holder.texto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
                holder.texto.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                if(position % 2 == 0)
                    holder.relativeLayout.setBackgroundColor(Color.rgb(0xFC, 0xF6, 0xA7));
                else
                    holder.relativeLayout.setBackgroundColor(Color.rgb(0xD1, 0xCB, 0x93));
            }
            // si es -24 es porque no uso un icono
            if (item.icon == -24) {
                // A 0 by 0 size hides the image. The text then gets new params filling the row's
                // width, which replace any layout rules it had from the XML.
                holder.imagen.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                holder.texto.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            } else
                holder.imagen.setImageResource(item.icon);
        } catch (Exception e) {

            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        return row;
    }


    static class ItemsHolder {
        ImageView imagen;
        TextView texto;
        RelativeLayout relativeLayout;
    }
}
