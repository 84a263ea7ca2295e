package com.zalrelin.manager.api;

public class GdprModule {
}
