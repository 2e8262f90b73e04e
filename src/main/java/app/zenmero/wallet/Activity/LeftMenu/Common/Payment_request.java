package app.zenmero.wallet.Activity.LeftMenu.Common;

import androidx.appcompat.app.AppCompatActivity;

public class Payment_request extends AppCompatActivity {
}
