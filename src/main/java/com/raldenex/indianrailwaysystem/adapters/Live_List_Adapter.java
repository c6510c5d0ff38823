/*
 * Supplies list rows from a list of Live_GS entries. For each position, getView inflates
 * listitem_live_lsit and copies the entry's number, name, end stations, ETA, ETD, STA, STD and two
 * delay values into text views. Each row's route button starts the Route activity, passing the
 * from station, to station and number read from that row's views. The same extra keys are used as
 * in Between_List_Adapter. Exceptions raised while a row is filled are printed, and the row is
 * returned anyway.
 */
package com.raldenex.indianrailwaysystem.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.raldenex.indianrailwaysystem.R;
import com.raldenex.indianrailwaysystem.Route;

import java.util.List;

@SuppressWarnings("ResourceType")
public class Live_List_Adapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor; getCount and getView read it directly each time.
     */
    private List<Live_GS> items;
    private Context context;
    boolean isIcon_visible;

    public Live_List_Adapter(List<Live_GS> train, Context context, boolean _isIcon_visible) {
        this.items = train;
        this.context = context;
        isIcon_visible = _isIcon_visible;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call, so fields left unset after an exception show the
        // layout's defaults.
        View retval = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_live_lsit, null);
        TextView tv_live_name = (TextView) retval.findViewById(R.id.tv_live_name);
        // Declared final because the click listener reads the number, from and to views back when
        // the button is pressed.
        final TextView tv_number = (TextView) retval.findViewById(R.id.tv_number);
        final TextView tv_live_to = (TextView) retval.findViewById(R.id.tv_live_to);
        final TextView tv_live_from = (TextView) retval.findViewById(R.id.tv_live_from);
        final TextView tv_live_eta = (TextView) retval.findViewById(R.id.tv_live_eta);
        final TextView tv_live_etd = (TextView) retval.findViewById(R.id.tv_live_etd);
        final TextView tv_live_delay_one = (TextView) retval.findViewById(R.id.tv_live_delay_one);
        final TextView tv_live_delay_two = (TextView) retval.findViewById(R.id.tv_live_delay_two);
        final TextView tv_live_sta = (TextView) retval.findViewById(R.id.tv_live_sta);
        final TextView tv_live_std = (TextView) retval.findViewById(R.id.tv_live_std);
        Button btn_list_route_live = (Button) retval.findViewById(R.id.btn_list_route_live);
        try {
            Live_GS s = items.get(position);
            String name = "<b>" + s.getNumber() + "</b>";
            tv_number.setText(s.getNumber());
            // Unlike the between-stations rows, a space separates the bold number from the name,
            // giving <b>12345</b> ABC for number 12345 and name ABC.
            tv_live_name.setText(Html.fromHtml(name + " "+ s.getName()));
            tv_live_from.setText(s.getFrom());
            tv_live_to.setText(s.getTo());
            tv_live_eta.setText(s.getETA());
            tv_live_etd.setText(s.getETD());
            tv_live_sta.setText(s.getSTA());
            tv_live_std.setText(s.getSTD());
            // Both delay values are shown as given, with no formatting or arithmetic.
            tv_live_delay_one.setText(s.getDelay_One());
            tv_live_delay_two.setText(s.getDelay_Two());
            btn_list_route_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context,Route.class);
                    // The extras mirror what is displayed at click time, using the keys
                    // Fromstation, Tostation and Tnum.
                    i.putExtra("Fromstation",tv_live_from.getText().toString());
                    i.putExtra("Tostation",tv_live_to.getText().toString());
                    i.putExtra("Tnum",tv_number.getText().toString());
                    // Needed because context may be a non-Activity Context, which can only start
                    // activities in a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });

        } catch (Exception e) {
            // The exception is printed; if it happened before the listener was attached, the route
            // button has no action.
            e.printStackTrace();
        }

        return retval;
    }

    private Drawable GetDrawable(String color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(color));
        gd.setCornerRadius(5);
        gd.setStroke(1, 0xFF000000);
        return null;
    }
}
