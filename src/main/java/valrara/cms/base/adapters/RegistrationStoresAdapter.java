package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.Stores;

import java.util.List;

public class RegistrationStoresAdapter extends BaseAdapter {

    private final Context myContext;
    private final List<Stores> stores;

    public RegistrationStoresAdapter(Context context, List<Stores> stores) {
        myContext = context;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Stores getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.store_list_item, parent, false);
        }
        Stores store = getItem(position);
        ((TextView) convertView.findViewById(R.id.storeRowName)).setText(store.Description);
        ((TextView) convertView.findViewById(R.id.storeRowAddress)).setText(store.getAddress() + ", "
                + store.getCity() + ", " + store.getState() + " " + store.getZip());
        return convertView;
    }
}
