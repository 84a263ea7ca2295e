package com.dalrolin.xallauncher;

public class FastBitmapDrawable extends android.graphics.drawable.Drawable {
}
