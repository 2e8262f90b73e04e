package app.zenmero.wallet.Activity.LeftMenu.Common;

import androidx.appcompat.app.AppCompatActivity;

public class Margin_rate extends AppCompatActivity {
}
