/*
 * Shows the fixed bank details layout; its only behaviour is that the back view finishes the
 * activity and returns to the screen that started it.
 */
package app.zenmero.wallet.Activity.LeftMenu.Common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.R;

/** A page with the bank account details and a back control. */
public class Bank_details extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        // No field is kept because no other view in this layout is touched from code.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
