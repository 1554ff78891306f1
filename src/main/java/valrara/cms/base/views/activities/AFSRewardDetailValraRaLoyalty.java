/*
 * Fills the receipt detail layout once in onCreate from the deserialised ValraRaLoyaltyReceipt;
 * nothing reloads or updates the screen afterwards.
 */
package valrara.cms.base.views.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.models.ValraRaLoyaltyReceipt;
import valrara.cms.base.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Shows one receipt of the lifetime tab, handed over as the "currentObject" extra.
 */
public class AFSRewardDetailValraRaLoyalty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_receipt_detail);

        Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.loyalty_receipt_title));

        // A missing extra gives null and the field reads below throw. Below, a null PointsEarned
        // is shown as 0 and the total uses the device locale's currency format, e.g. 12.5 becomes
        // $12.50 under a US locale.
        ValraRaLoyaltyReceipt receipt = (ValraRaLoyaltyReceipt) getIntent().getSerializableExtra("currentObject");

        ((TextView) findViewById(R.id.detailDate)).setText(receipt.TransactionDate);
        ((TextView) findViewById(R.id.detailStore)).setText(receipt.StoreName);
        ((TextView) findViewById(R.id.detailTotal)).setText(NumberFormat.getCurrencyInstance().format(receipt.Total));
        ((TextView) findViewById(R.id.detailPoints)).setText(getString(R.string.loyalty_points_format, receipt.PointsEarned == null ? 0 : receipt.PointsEarned));
        ListView items = findViewById(R.id.detailItems);
        // A null Items list is swapped for an empty one so the adapter gets a list; each string
        // becomes one row.
        items.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                receipt.Items == null ? new ArrayList<>() : receipt.Items));
    }
}
