/*
 * Marks reward-ad parameters; it adds nothing to BaseAdParams.
 */
package app.launcher;

public class RewardAdParams extends BaseAdParams {
}
