package app.launcher;

public class ThemeDrawables {
}
