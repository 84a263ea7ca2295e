/*
 * Creates Menu, MenuItem and SubMenu objects from a jg, jh or ji plus a Context, returning a dy, a
 * ds or dr, and an ec respectively.
 */
package app.launcher;

import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import app.launcher.dr;
import app.launcher.ds;
import app.launcher.dy;
import app.launcher.ec;
import app.launcher.jg;
import app.launcher.jh;
import app.launcher.ji;

public final class MenuFactory {
    public static Menu createMenu(Context context,jg menu){
        return new dy(context,menu);
    }

    public static MenuItem createMenuItem(Context context,jh item){
        // API level 16 and above gets ds; older levels get dr.
        if (Build.VERSION.SDK_INT>=16) {
            return new ds(context,item);
        }else{
            return new dr(context,item);
        }
    }

    public static SubMenu createSubMenu(Context context,ji subMenu){
        return new ec(context,subMenu);
    }
}
