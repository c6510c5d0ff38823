/*
 * Supplies list rows from a list of Route_GS stops. getCount reports the list size, and getView
 * inflates listitem_rout and copies one stop's station, arrival, departure, distance and day into
 * five text views. The station code is never displayed, and rows have no click handling. An
 * exception while a row is filled is printed, and the row is returned with whatever was set before
 * the failure.
 */
package com.raldenex.indianrailwaysystem.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldenex.indianrailwaysystem.R;

import java.util.List;

@SuppressWarnings("ResourceType")
public class Route_List_Adapter extends BaseAdapter {
    /**
     * Taken by reference from the constructor; getCount throws NullPointerException if it was
     * given null.
     */
    private List<Route_GS> items;
    private Context context;
    boolean isIcon_visible;

    public Route_List_Adapter(List<Route_GS> train, Context context, boolean _isIcon_visible) {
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

        // A new view is inflated on each call rather than filling convertView, so each row starts
        // from the layout's defaults.
        View retval = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_rout, null);
        final TextView tv_station = (TextView) retval.findViewById(R.id.tv_station);
        TextView tv_Arr = (TextView) retval.findViewById(R.id.tv_Arr);
        final TextView tv_Dep = (TextView) retval.findViewById(R.id.tv_Dep);
        final TextView tv_Dist = (TextView) retval.findViewById(R.id.tv_Dist);
        final TextView tv_Day = (TextView) retval.findViewById(R.id.tv_Day);

        try {
            // An out-of-range position throws here, before any view is set. A null field is passed
            // to setText, which TextView shows as empty.
            Route_GS s = items.get(position);
            tv_station.setText(s.getStation());
            tv_Arr.setText(s.getArrival());
            tv_Dep.setText(s.getDeparture());
            tv_Dist.setText(s.getDistance());
            tv_Day.setText(s.getDay());

        } catch (Exception e) {
            // Only printed; the row is still returned with its layout defaults.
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
