package org.solrirel.libexportedwebview.webview;

public class SolrirelWebView {
}
