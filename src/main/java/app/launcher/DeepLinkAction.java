/*
 * Maps each deep-link action to the path segment that names it, using a lookup table built once
 * when the enum loads.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Map;

public enum DeepLinkAction {
    /** 查看操作 */
    VIEW("view"),
    /** 分享操作 */
    SHARE("share"),
    /** 设置状态 */
    SET_STATE("set_state")
    ;

    private static final Map<String, DeepLinkAction> actionsByName;
    static {
        actionsByName = new HashMap<>();
        for (DeepLinkAction action : DeepLinkAction.values()) {
            actionsByName.put(action.actionName, action);
        }
    }

    final String actionName;

    DeepLinkAction(String name) {
        actionName = name;
    }

    /**
     * Returns null for an unknown or null name, which the resolver treats as an unroutable link.
     */
    static DeepLinkAction fromName(String name) {
        return actionsByName.get(name);
    }
}
