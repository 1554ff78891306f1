package valrara.cms.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valrara.cms.base.R;
import valrara.cms.base.models.ValraRaLoyaltyReceipt;

import java.text.NumberFormat;
import java.util.List;

/**
 * Rows of the lifetime tab, one per receipt; positions match the list handed in.
 */
public class ValraRaLoyaltyLifetimeListAdapter extends BaseAdapter {
    private final Context myContext;
    private final List<ValraRaLoyaltyReceipt> receipts;

    public ValraRaLoyaltyLifetimeListAdapter(Context context, List<ValraRaLoyaltyReceipt> receipts) {
        myContext = context;
        this.receipts = receipts;
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Object getItem(int position) {
        return receipts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(myContext).inflate(R.layout.loyalty_receipt_row, parent, false);
        ValraRaLoyaltyReceipt receipt = receipts.get(position);

        ((TextView) convertView.findViewById(R.id.receiptDate)).setText(receipt.TransactionDate);
        ((TextView) convertView.findViewById(R.id.receiptStore)).setText(receipt.StoreName);
        ((TextView) convertView.findViewById(R.id.receiptTotal)).setText(NumberFormat.getCurrencyInstance().format(receipt.Total));
        ((TextView) convertView.findViewById(R.id.receiptPoints)).setText(myContext.getString(R.string.loyalty_points_format, receipt.PointsEarned == null ? 0 : receipt.PointsEarned));
        return convertView;
    }
}
