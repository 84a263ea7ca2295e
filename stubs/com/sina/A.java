// Stand-in for the maker's private SDK hook the result page calls when it opens (com.sina.A); it has no effect.
package com.sina;

import android.app.Activity;

public final class A {
    private A() {
    }

    public static void f(Activity activity) {
    }
}
