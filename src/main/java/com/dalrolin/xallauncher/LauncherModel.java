package com.dalrolin.xallauncher;

public class LauncherModel {
}
