package org.solrirel.libexportedwebview.widgets;

public class BrowserProgressBar {
}
