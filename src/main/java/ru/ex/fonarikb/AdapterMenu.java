/*
 * Supplies MenuActivity's grid with one text cell per entry of the menu_items string array, in
 * array order, so a cell's position is both its array index and its id. getView builds a new cell
 * only when the grid offers none to reuse, and otherwise just changes the text.
 */
package ru.ex.fonarikb;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * MenuActivity's grid: nine cells in the order of its positions, each showing its entry's name.
 */
public class AdapterMenu extends BaseAdapter {

    Context context;
    String[] items;

    public AdapterMenu(Context c) {
        context = c;
        items = c.getResources().getStringArray(R.array.menu_items);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // The height of 240 is in pixels, whatever the screen density, and the width fills the
            // column; a reused cell keeps this size and its colours from its first build.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundResource(R.color.cell);
            cell.setTextColor(0xFFFFFFFF);
        }
        cell.setText(items[position]);
        return cell;
    }
}
