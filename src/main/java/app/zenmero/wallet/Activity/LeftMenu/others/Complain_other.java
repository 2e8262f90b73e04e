package app.zenmero.wallet.Activity.LeftMenu.others;

import app.zenmero.wallet.Activity.LeftMenu.Retailer.Complan_list_ret;

/** The distributor's complaints: the same screen as the retailer's. */
public class Complain_other extends Complan_list_ret {
}
