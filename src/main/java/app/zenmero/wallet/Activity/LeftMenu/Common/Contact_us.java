package app.zenmero.wallet.Activity.LeftMenu.Common;

import androidx.appcompat.app.AppCompatActivity;

public class Contact_us extends AppCompatActivity {
}
