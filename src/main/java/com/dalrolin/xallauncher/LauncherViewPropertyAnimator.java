package com.dalrolin.xallauncher;

public class LauncherViewPropertyAnimator {
}
