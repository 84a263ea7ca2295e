package com.tools.athene.widget;

public class AVLoadingIndicatorView {
}
