/*
 * Menu entry tag; its type selects the action the controller's handleMenuAction runs.
 */
package app.launcher;

public class ForceTouchAction {
    public int type;
}
