/*
 * Binds each lifetime receipt to a loyalty_receipt_row, showing its date, store, total and points
 * earned, in the order of the list passed to the constructor.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.ValraRaLoyaltyReceipt;

import java.text.NumberFormat;
import java.util.List;

/**
 * Rows of the lifetime tab, one per receipt; positions match the list handed in.
 */
public class ValraRaLoyaltyLifetimeListAdapter extends ArrayAdapter<ValraRaLoyaltyReceipt> {

    public ValraRaLoyaltyLifetimeListAdapter(Context context, List<ValraRaLoyaltyReceipt> receipts) {
        super(context, R.layout.loyalty_receipt_row, receipts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.loyalty_receipt_row, parent, false);
        // The total is formatted as currency for the device's default locale, so its symbol and
        // separators follow the phone's settings. A null PointsEarned shows as 0 points instead of
        // an empty label.
        ValraRaLoyaltyReceipt receipt = getItem(position);

        ((TextView) convertView.findViewById(R.id.receiptDate)).setText(receipt.TransactionDate);
        ((TextView) convertView.findViewById(R.id.receiptStore)).setText(receipt.StoreName);
        ((TextView) convertView.findViewById(R.id.receiptTotal)).setText(NumberFormat.getCurrencyInstance().format(receipt.Total));
        ((TextView) convertView.findViewById(R.id.receiptPoints)).setText(getContext().getString(R.string.loyalty_points_format, receipt.PointsEarned == null ? 0 : receipt.PointsEarned));
        return convertView;
    }
}
