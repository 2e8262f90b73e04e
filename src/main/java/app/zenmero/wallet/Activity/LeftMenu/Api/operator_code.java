package app.zenmero.wallet.Activity.LeftMenu.Api;

import androidx.appcompat.app.AppCompatActivity;

public class operator_code extends AppCompatActivity {
}
