/*
 * Stand-in for the FanMenu library (me.hammarstrom.fanmenu), which no registry here serves.
 * A plain container: its children are laid out in a row.
 */
package me.hammarstrom.fanmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FanMenu extends LinearLayout {

    public FanMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
