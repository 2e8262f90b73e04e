package app.zenmero.wallet.Activity.LeftMenu.Common;

import androidx.appcompat.app.AppCompatActivity;

public class Bank_details extends AppCompatActivity {
}
