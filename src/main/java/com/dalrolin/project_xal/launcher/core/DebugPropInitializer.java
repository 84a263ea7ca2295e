/*
 * Zero-argument Kotlin lambda used as the lazy initializer of the application's debug property;
 * invoking it always throws a RuntimeException, so that property never yields a value.
 */
package com.dalrolin.project_xal.launcher.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DebugPropInitializer extends Lambda implements Function0 {
    public static final DebugPropInitializer INSTANCE = new DebugPropInitializer();

    DebugPropInitializer() {
        super(0);
    }

    public final DebugPropStub createDebugProp() {
        throw new RuntimeException("Debug only");
    }

    @Override
    public Object invoke() {
        return createDebugProp();
    }
}
