/*
 * Displays the activity_qrcode layout and adds no behaviour of its own.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;

public class QRcode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
    }
}
