/*
 * Supplies list rows from a list of Between_ST_GS entries: getCount reports the list size, and
 * getView inflates listitem_search for a position and copies that entry's number, name, type, end
 * stations, times and travel time into text views. It also styles seven day labels from the
 * entry's day values. Each row's route button starts the Route activity, passing the from station,
 * to station and number read back from that row's views. Any exception while a row is filled is
 * printed, and the partly filled row is still returned.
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
public class Between_List_Adapter extends BaseAdapter {
    /**
     * Held by reference exactly as passed to the constructor; getCount and getView read it on
     * every call.
     */
    private List<Between_ST_GS> items;
    private Context context;
    boolean isIcon_visible;

    public Between_List_Adapter(List<Between_ST_GS> train, Context context, boolean _isIcon_visible) {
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

        // A fresh row is inflated on every call, so every view below starts from the layout's
        // defaults. The day labels rely on this: only running days get a new background.
        View retval = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_search, null);
        // The views read by the click listener (from, to, number) must be final so the anonymous
        // listener can capture them.
        final TextView tv_trainlist_name = (TextView) retval.findViewById(R.id.tv_trainlist_name);
        final TextView tv_trainlist_type = (TextView) retval.findViewById(R.id.tv_trainlist_type);
        final TextView tv_trainlist_from = (TextView) retval.findViewById(R.id.tv_trainlist_from);
        final TextView tv_trainlist_to = (TextView) retval.findViewById(R.id.tv_trainlist_to);
        TextView tv_trainlist_traveltime = (TextView) retval.findViewById(R.id.tv_trainlist_traveltime);
        final TextView tv_monday = (TextView) retval.findViewById(R.id.tv_monday);
        final TextView tv_tue = (TextView) retval.findViewById(R.id.tv_tu);
        final TextView tv_wed = (TextView) retval.findViewById(R.id.tv_wed);
        final TextView tv_thu = (TextView) retval.findViewById(R.id.tv_thu);
        final TextView tv_fri = (TextView) retval.findViewById(R.id.tv_fri);
        final TextView tv_saturday = (TextView) retval.findViewById(R.id.tv_saturday);
        final TextView tv_sunday = (TextView) retval.findViewById(R.id.tv_sunday);
        final TextView tv_time_dept = (TextView) retval.findViewById(R.id.tv_time_dept);
        final TextView tv_time_arrv = (TextView) retval.findViewById(R.id.tv_time_arrv);
        final TextView tv_number = (TextView) retval.findViewById(R.id.tv_number);
        Button btn_list_route = (Button) retval.findViewById(R.id.btn_list_route);
        try {
            // An out-of-range position, or a null day value that makes equals throw, jumps to the
            // catch. Any views not yet filled keep their layout defaults.
            Between_ST_GS s = items.get(position);
            // The bold number sits right before the name with no separator. For number 12345 and
            // name ABC, the HTML is <b>12345</b>ABC.
            String name = "<b>" + s.getNumber() + "</b>";
            tv_number.setText(s.getNumber());
            tv_trainlist_name.setText(Html.fromHtml(name + s.getName()));
            tv_trainlist_type.setText(s.getType());
            tv_trainlist_from.setText(s.getFrom());
            tv_trainlist_to.setText(s.getTo());
            // Only the travel time value is bolded; the label before it stays plain.
            tv_trainlist_traveltime.setText(Html.fromHtml("Travel Time : <b>" + s.getTravel_Time() + "</b>"));
            tv_time_arrv.setText(s.getArrivalTime());
            tv_time_dept.setText(s.getDepartureTime());
            // "X" marks a day on which the train does not run
            if (s.getMon().equals("X")) {
                tv_monday.setTextColor(Color.parseColor("#9FA4A0"));
            } else {
                tv_monday.setTextColor(Color.parseColor("#12BB31"));
                // The match is exact and case-sensitive, so a value such as "x" or " X" counts as
                // a running day and gets the circular_tv background.
                tv_monday.setBackground(context.getResources().getDrawable(R.drawable.circular_tv));
            }
            // The same test is repeated for each remaining day, each with its own label and the
            // same two colors.
            if (s.getTue().equals("X")) {
                tv_tue.setTextColor(Color.parseColor("#9FA4A0"));
            } else {
                tv_tue.setTextColor(Color.parseColor("#12BB31"));
                tv_tue.setBackground(context.getResources().getDrawable(R.drawable.circular_tv));
            }
            if (s.getWed().equals("X")) {
                tv_wed.setTextColor(Color.parseColor("#9FA4A0"));
            } else {
                tv_wed.setTextColor(Color.parseColor("#12BB31"));
                tv_wed.setBackground(context.getResources().getDrawable(R.drawable.circular_tv));
            }
            if (s.getThu().equals("X")) {
                tv_thu.setTextColor(Color.parseColor("#9FA4A0"));
            } else {
                tv_thu.setTextColor(Color.parseColor("#12BB31"));
                tv_thu.setBackground(context.getResources().getDrawable(R.drawable.circular_tv));
            }
            if (s.getFri().equals("X")) {
                tv_fri.setTextColor(Color.parseColor("#9FA4A0"));
            } else {
                tv_fri.setTextColor(Color.parseColor("#12BB31"));
                tv_fri.setBackground(context.getResources().getDrawable(R.drawable.circular_tv));
            }
            if (s.getSat().equals("X")) {
                tv_saturday.setTextColor(Color.parseColor("#9FA4A0"));
            } else {
                tv_saturday.setTextColor(Color.parseColor("#12BB31"));
                tv_saturday.setBackground(context.getResources().getDrawable(R.drawable.circular_tv));
            }
            if (s.getSun().equals("X")) {
                tv_sunday.setTextColor(Color.parseColor("#9FA4A0"));
            } else {
                tv_sunday.setTextColor(Color.parseColor("#12BB31"));
                tv_sunday.setBackground(context.getResources().getDrawable(R.drawable.circular_tv));
            }
            btn_list_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are taken from the row's text views at click time, not from the
                    // entry object.
                    Intent i = new Intent(context,Route.class);
                    i.putExtra("Fromstation",tv_trainlist_from.getText().toString());
                    i.putExtra("Tostation",tv_trainlist_to.getText().toString());
                    i.putExtra("Tnum",tv_number.getText().toString());
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, and context may be any Context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });

        } catch (Exception e) {
            // The row is still returned. If the failure came before the listener was set, the
            // route button does nothing.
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
