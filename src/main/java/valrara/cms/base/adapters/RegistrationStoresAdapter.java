/*
 * Shows one store_list_item row per store, with the store's description and a single address line
 * built from its parts.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.Stores;

import java.util.List;

public class RegistrationStoresAdapter extends ArrayAdapter<Stores> {

    public RegistrationStoresAdapter(Context context, List<Stores> stores) {
        super(context, R.layout.store_list_item, stores);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.store_list_item, parent, false);
        }
        // The second line joins the parts as "Address, City, State Zip": a comma follows the
        // address and the city, and a space comes before the zip.
        Stores store = getItem(position);
        ((TextView) convertView.findViewById(R.id.storeRowName)).setText(store.Description);
        ((TextView) convertView.findViewById(R.id.storeRowAddress)).setText(store.getAddress() + ", "
                + store.getCity() + ", " + store.getState() + " " + store.getZip());
        return convertView;
    }
}
