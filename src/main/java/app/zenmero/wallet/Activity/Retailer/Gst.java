/*
 * Shows the GST screen from activity_gst. It wires no views and loads or sends no data.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;

public class Gst extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst);
    }
}
