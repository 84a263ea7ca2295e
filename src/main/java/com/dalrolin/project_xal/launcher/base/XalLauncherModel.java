package com.dalrolin.project_xal.launcher.base;

public class XalLauncherModel {
}
