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
 * Rows of the levels list: the offers reached by accumulated points, coloured for the grocery or
 * the fuel program.
 */
public class AFSLevelPromotionValraRaLoyaltyAdapter extends BaseAdapter {
    private final Context myContext;
    private final List<ValraRaLoyaltyOffer> offers;
    private final boolean isGrocery;

    public AFSLevelPromotionValraRaLoyaltyAdapter(Context context, List<ValraRaLoyaltyOffer> offers, boolean isGrocery) {
        myContext = context;
        this.offers = offers;
        this.isGrocery = isGrocery;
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
            convertView = LayoutInflater.from(myContext).inflate(R.layout.loyalty_level_row, parent, false);
        ValraRaLoyaltyOffer offer = offers.get(position);

        TextView points = convertView.findViewById(R.id.levelPoints);
        points.setText(offer.PointsRequired == null ? "" : myContext.getString(R.string.loyalty_points_format, offer.PointsRequired));
        points.setBackgroundResource(isGrocery ? R.drawable.green_border_text : R.drawable.red_border_text);
        points.setTextColor(myContext.getResources().getColor(isGrocery ? R.color.olivegreen : R.color.fuelRed));
        ((TextView) convertView.findViewById(R.id.levelName)).setText(offer.Name);
        ((TextView) convertView.findViewById(R.id.levelDescription)).setText(offer.Description);
        return convertView;
    }
}
