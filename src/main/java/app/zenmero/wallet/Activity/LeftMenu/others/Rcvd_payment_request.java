package app.zenmero.wallet.Activity.LeftMenu.others;

import androidx.appcompat.app.AppCompatActivity;

public class Rcvd_payment_request extends AppCompatActivity {
}
