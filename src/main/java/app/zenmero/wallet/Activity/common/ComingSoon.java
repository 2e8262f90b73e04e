/*
 * Shows the activity_coming_soon layout as a static screen, with no input handling or other logic.
 */
package app.zenmero.wallet.Activity.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;

public class ComingSoon extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
    }
}
