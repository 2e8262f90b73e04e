package app.zenmero.wallet.Activity.LeftMenu.others;

import androidx.appcompat.app.AppCompatActivity;

public class Complain_other extends AppCompatActivity {
}
