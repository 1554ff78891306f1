/*
 * Fills drawer_list_item rows from NavDrawerItem entries. Recycled rows are rebound, so the icon's
 * visibility and the title are set on every call.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.NavDrawerItem;

import java.util.ArrayList;

/**
 * Drawer rows: the item's icon (hidden for -1) and its title.
 */
public class NavDrawerListAdapter extends ArrayAdapter<NavDrawerItem> {

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        super(context, R.layout.drawer_list_item, navDrawerItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = getItem(position);

        ImageView icon = convertView.findViewById(R.id.drawer_icon);
        // -1 marks an item without an icon; GONE also frees the space the icon would take up.
        if (item.getIcon() == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(item.getIcon());
            // VISIBLE is set again because a recycled row may come from an item whose icon was
            // hidden.
            icon.setVisibility(View.VISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.drawer_title)).setText(item.getTitle());
        return convertView;
    }
}
