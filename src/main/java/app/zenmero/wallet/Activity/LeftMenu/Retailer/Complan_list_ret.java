package app.zenmero.wallet.Activity.LeftMenu.Retailer;

import androidx.appcompat.app.AppCompatActivity;

public class Complan_list_ret extends AppCompatActivity {
}
