/*
 * Main-thread task subtype whose constructor passes null for both base arguments.
 */
package com.dalrolin.project_xal.launcher.core;

import app.launcher.MainThreadTask;

public final class DebugPropStub extends MainThreadTask {
    protected DebugPropStub() {
        super(null, null);
    }

}
