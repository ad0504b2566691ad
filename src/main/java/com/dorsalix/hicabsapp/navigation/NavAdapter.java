/*
 * Renders navigation entries in a list, one row per NavItem, each showing that item's title and
 * icon. getView inflates the row layout passed to the constructor afresh on every call and does
 * not reuse convertView. It fills the row from the item at the same position in the list given to
 * the constructor.
 */
package com.dorsalix.hicabsapp.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalix.hicabsapp.R;

import java.util.List;

public class NavAdapter extends ArrayAdapter<NavItem> {
    Context context;
    int layoutRes;
    List<NavItem> items;
    public NavAdapter(Context context, int resource, List<NavItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutRes = resource;
        this.items = objects;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied and the
        // list supplies default row layout parameters.
        View view = View.inflate(context, layoutRes, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView iconRes = (ImageView) view.findViewById(R.id.nav_icon);
        NavItem item = items.get(position);
        title.setText(item.getTitle());
        iconRes.setImageResource(item.getIconRes());
        return view;
    }
}
