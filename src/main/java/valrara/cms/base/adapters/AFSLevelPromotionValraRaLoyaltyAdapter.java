/*
 * Builds one row per loyalty offer, rebinding a recycled row when the list passes one in and
 * inflating loyalty_level_row otherwise. The isGrocery flag is fixed at construction, so every row
 * from one adapter gets the same points border and text colour. A screen that shows both programs
 * needs two adapters.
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
 * Rows of the levels list: the offers reached by accumulated points, coloured for the grocery or
 * the fuel program.
 */
public class AFSLevelPromotionValraRaLoyaltyAdapter extends ArrayAdapter<ValraRaLoyaltyOffer> {
    private final boolean isGrocery;

    public AFSLevelPromotionValraRaLoyaltyAdapter(Context context, List<ValraRaLoyaltyOffer> offers, boolean isGrocery) {
        super(context, R.layout.loyalty_level_row, offers);
        this.isGrocery = isGrocery;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.loyalty_level_row, parent, false);
        ValraRaLoyaltyOffer offer = getItem(position);

        TextView points = convertView.findViewById(R.id.levelPoints);
        // A null PointsRequired gives an empty label; any other value is inserted into the
        // loyalty_points_format string.
        points.setText(offer.PointsRequired == null ? "" : getContext().getString(R.string.loyalty_points_format, offer.PointsRequired));
        points.setBackgroundResource(isGrocery ? R.drawable.green_border_text : R.drawable.red_border_text);
        // Resources.getColor(int) takes no theme, so the colour comes straight from the resource
        // value.
        points.setTextColor(getContext().getResources().getColor(isGrocery ? R.color.olivegreen : R.color.fuelRed));
        ((TextView) convertView.findViewById(R.id.levelName)).setText(offer.Name);
        ((TextView) convertView.findViewById(R.id.levelDescription)).setText(offer.Description);
        return convertView;
    }
}
