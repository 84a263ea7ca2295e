package com.zalrelin.manager.api;

public class ExposedDataWrapper {
}
