/*
 * Binds each offer in the given list to a loyalty_instant_item cell, showing its name, its
 * description and, when set, an expiry line. The grid shows the cells in the list's order.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.ValraRaLoyaltyOffer;

import java.util.List;

/**
 * Cells of the instant rewards grid: premiums first, then the offers not tied to a level.
 */
public class AFSRewardInstantListValraRaLoyaltyAdapter extends ArrayAdapter<ValraRaLoyaltyOffer> {

    public AFSRewardInstantListValraRaLoyaltyAdapter(Context context, List<ValraRaLoyaltyOffer> offers) {
        super(context, R.layout.loyalty_instant_item, offers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no cell to reuse. A reused cell keeps its old texts
        // until each setText below replaces them, which is why a null ExpirationDate sets the
        // expiry to empty rather than skipping it.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.loyalty_instant_item, parent, false);
        ValraRaLoyaltyOffer offer = getItem(position);

        ((TextView) convertView.findViewById(R.id.instantName)).setText(offer.Name);
        ((TextView) convertView.findViewById(R.id.instantDescription)).setText(offer.Description);
        ((TextView) convertView.findViewById(R.id.instantExpiration)).setText(offer.ExpirationDate == null ? "" : getContext().getString(R.string.loyalty_expires_format, offer.ExpirationDate));
        return convertView;
    }
}
