package com.dalrolin.xallauncher;

public class Launcher extends com.dalrolin.project_xal.launcher.InnerLocaleChangeAppCompatActivity {
}
