package app.zenmero.wallet.Activity.LeftMenu.others;

import androidx.appcompat.app.AppCompatActivity;

public class Balance_transfer_report extends AppCompatActivity {
}
