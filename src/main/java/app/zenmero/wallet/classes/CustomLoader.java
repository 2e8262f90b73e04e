/*
 * A modal dialog whose whole content is an indeterminate progress bar, built so the user cannot
 * cancel it.
 */
package app.zenmero.wallet.classes;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CustomLoader extends Dialog {

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
