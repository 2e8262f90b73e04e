/*
 * Data-card screen that finds its operator label and operator-selection view. Only the back
 * control has behaviour: it starts Dashboard with flags that clear the current task, so Dashboard
 * becomes the task's sole activity instead of sitting above this screen.
 */
package app.zenmero.wallet.Activity.Retailer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.zenmero.wallet.Activity.common.Dashboard;
import app.zenmero.wallet.R;

public class datacard extends AppCompatActivity {
    RelativeLayout back;
    View view;
    Button add;
    public static TextView operator;
    RelativeLayout sel_operator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacard);
        back=findViewById(R.id.back);
        operator=findViewById(R.id.operator);
        sel_operator=findViewById(R.id.select_op);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(datacard.this, Dashboard.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task before
                // Dashboard starts, so pressing back afterwards does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }
}
