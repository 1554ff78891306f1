package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.ValraRaLoyaltyOffer;

import java.util.List;

/**
 * Cells of the instant rewards grid: premiums first, then the offers not tied to a level.
 */
public class AFSRewardInstantListValraRaLoyaltyAdapter extends BaseAdapter {
    private final Context myContext;
    private final List<ValraRaLoyaltyOffer> offers;

    public AFSRewardInstantListValraRaLoyaltyAdapter(Context context, List<ValraRaLoyaltyOffer> offers) {
        myContext = context;
        this.offers = offers;
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(myContext).inflate(R.layout.loyalty_instant_item, parent, false);
        ValraRaLoyaltyOffer offer = offers.get(position);

        ((TextView) convertView.findViewById(R.id.instantName)).setText(offer.Name);
        ((TextView) convertView.findViewById(R.id.instantDescription)).setText(offer.Description);
        ((TextView) convertView.findViewById(R.id.instantExpiration)).setText(offer.ExpirationDate == null ? "" : myContext.getString(R.string.loyalty_expires_format, offer.ExpirationDate));
        return convertView;
    }
}
