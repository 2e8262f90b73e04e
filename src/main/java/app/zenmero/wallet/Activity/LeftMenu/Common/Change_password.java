package app.zenmero.wallet.Activity.LeftMenu.Common;

import androidx.appcompat.app.AppCompatActivity;

public class Change_password extends AppCompatActivity {
}
