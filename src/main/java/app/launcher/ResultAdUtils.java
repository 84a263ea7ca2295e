/*
 * Maps a result type (1001 to 1004, or 1006) and a position code to one of two ad slots per type,
 * a card slot and a middle slot. isAdAvailable combines a CleanerAdHelper flag with an AdManager
 * check on that slot. getAdForType fetches the slot's ad, and destroyAds releases the ads held by
 * list items. Every slot choice goes through matchesPosition, whose four flags decide which codes
 * a branch accepts.
 */
package app.launcher;

import android.content.Context;

import java.util.List;

public class ResultAdUtils {
  /**
   * Returns true only when the type has a case, the code matches a branch and that branch's flag
   * is on. For codes 101 and 102 AdManager is asked whether the slot's ad is valid; for 103 and
   * 104, whether it is expired. A flag is read only after its position test passes, because &&
   * short-circuits.
   */
  public static boolean isAdAvailable(Context context, int type, int card) {
    // Stays false for type 1005 or any type without a case, and for codes outside 101 to 104.
    boolean available = false;
    switch (type) {
      case 1001:
        if (matchesPosition(card, true, false, false, false) && CleanerAdHelper.isJunkCardAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-CleanRes-Native-0011");
        } else if (matchesPosition(card, false, true, false, false) && CleanerAdHelper.isJunkCardAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-CleanRes-Native-0011");
        } else if (matchesPosition(card, false, false, true, false) && CleanerAdHelper.isJunkMiddleAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-CleanRes-Mid-Native-0012");
        } else if (matchesPosition(card, false, false, false, true) && CleanerAdHelper.isJunkMiddleAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-CleanRes-Mid-Native-0012");
        }
        break;
      case 1002:
        // Example: type 1002 with card 103 fails this test and passes the next one. If
        // isCpuCardAdOn is true, the result is isNativeExpired on the same slot as this branch. If
        // the flag is off, both middle branches reject 103 and the result stays false.
        if (matchesPosition(card, true, false, false, false) && CleanerAdHelper.isCpuCardAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-CPUCooCleanRes-Native-0017");
        } else if (matchesPosition(card, false, true, false, false) && CleanerAdHelper.isCpuCardAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-CPUCooCleanRes-Native-0017");
        } else if (matchesPosition(card, false, false, true, false) && CleanerAdHelper.isCpuMiddleAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-CPUCooCleanRes-Mid-Native-0018");
        } else if (matchesPosition(card, false, false, false, true) && CleanerAdHelper.isCpuMiddleAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-CPUCooCleanRes-Mid-Native-0018");
        }
        break;
      case 1003:
        if (matchesPosition(card, true, false, false, false) && CleanerAdHelper.isOtherCardAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-NotiCleanRes-Native-0014");
        } else if (matchesPosition(card, false, true, false, false) && CleanerAdHelper.isOtherCardAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-NotiCleanRes-Native-0014");
        } else if (matchesPosition(card, false, false, true, false) && CleanerAdHelper.isOtherMiddleAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-NotiCleanRes-Mid-Native-0015");
        } else if (matchesPosition(card, false, false, false, true) && CleanerAdHelper.isOtherMiddleAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-NotiCleanRes-Mid-Native-0015");
        }
        break;
      case 1004:
        if (matchesPosition(card, true, false, false, false) && CleanerAdHelper.isExtraCardAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-BatteryCleanRes-Native-0008");
        } else if (matchesPosition(card, false, true, false, false) && CleanerAdHelper.isExtraCardAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-BatteryCleanRes-Native-0008");
        } else if (matchesPosition(card, false, false, true, false) && CleanerAdHelper.isExtraMiddleAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-BatteryCleanRes-Mid-Native-0009");
        } else if (matchesPosition(card, false, false, false, true) && CleanerAdHelper.isExtraMiddleAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-BatteryCleanRes-Mid-Native-0009");
        }
        break;

      case 1006:
        // For this type the card slot is gated by isBoostAdOn and the middle slot by isNotifyAdOn.
        if (matchesPosition(card, true, false, false, false) && CleanerAdHelper.isBoostAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-BoosterCleanRes-Native-0005");
        } else if (matchesPosition(card, false, true, false, false) && CleanerAdHelper.isBoostAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-BoosterCleanRes-Native-0005");
        } else if (matchesPosition(card, false, false, true, false) && CleanerAdHelper.isNotifyAdOn()) {
          available = AdManager.getInstance().isNativeValid("LAUP-BoosterCleanRes-Mid-Native-0006");
        } else if (matchesPosition(card, false, false, false, true) && CleanerAdHelper.isNotifyAdOn()) {
          available = AdManager.getInstance().isNativeExpired("LAUP-BoosterCleanRes-Mid-Native-0006");
        }
        break;
      default:
        break;
    }
    return available;
  }

  /**
   * Picks the slot with no flag or validity check: codes 101 and 103 both choose the card slot,
   * and 102 and 104 the middle slot. Whatever AdManager.getNativeAd returns for that slot is
   * returned unchanged.
   */
  public static NativeAdResponse getAdForType(int type, int card) {
    // An unknown type or a code outside 101 to 104 leaves this initial value in place, and it is
    // still passed to getNativeAd.
    String slotId = "";
    switch (type) {
      case 1001:
        if (matchesPosition(card, true, true, false, false)) {
          slotId = "LAUP-CleanRes-Native-0011";
        } else if (matchesPosition(card, false, false, true, true)) {
          slotId = "LAUP-CleanRes-Mid-Native-0012";
        }
        break;
      case 1002:
        if (matchesPosition(card, true, true, false, false)) {
          slotId = "LAUP-CPUCooCleanRes-Native-0017";
        } else if (matchesPosition(card, false, false, true, true)) {
          slotId = "LAUP-CPUCooCleanRes-Mid-Native-0018";
        }
        break;
      case 1003:
        if (matchesPosition(card, true, true, false, false)) {
          slotId = "LAUP-NotiCleanRes-Native-0014";
        } else if (matchesPosition(card, false, false, true, true)) {
          slotId = "LAUP-NotiCleanRes-Mid-Native-0015";
        }
        break;
      case 1004:
        if (matchesPosition(card, true, true, false, false)) {
          slotId = "LAUP-BatteryCleanRes-Native-0008";
        } else if (matchesPosition(card, false, false, true, true)) {
          slotId = "LAUP-BatteryCleanRes-Mid-Native-0009";
        }
        break;
      case 1006:
        if (matchesPosition(card, true, true, false, false)) {
          slotId = "LAUP-BoosterCleanRes-Native-0005";
        } else if (matchesPosition(card, false, false, true, true)) {
          slotId = "LAUP-BoosterCleanRes-Mid-Native-0006";
        }
        break;
      default:
        break;
    }
    return AdManager.getInstance().getNativeAd(slotId);
  }

  /**
   * For each AppItem holding an ad, detaches the listener before calling destroy, so the destroyed
   * ad no longer holds a holder's listener. A null list does nothing, and other item types or
   * items without an ad are skipped. The items keep their references to the destroyed ads.
   */
  public static void destroyAds(List<CleanerListItem> items) {
    if (items != null) {
      for (CleanerListItem item : items) {
        if (item instanceof AppItem) {
          AppItem appItem = (AppItem) item;
          if (appItem.appInfo != null) {
            appItem.appInfo.setEventListener((NativeAdEventListener) null);
            appItem.appInfo.destroy();
          }
        }
      }
    }
  }

  // 101 and 103 select the card slot, 102 and 104 the middle slot
  private static boolean matchesPosition(int card, boolean expectCard, boolean checkCard, boolean expectMiddle,
      boolean checkMiddle) {
    // Each flag enables one code, and several may be set at once. The tests run in order and
    // return true at the first enabled code equal to card; with all flags false the result is
    // always false.
    if (expectCard && card == 101) {
      return true;
    }
    if (checkCard && card == 103) {
      return true;
    }
    if (expectMiddle && card == 102) {
      return true;
    }
    if (checkMiddle && card == 104) {
      return true;
    }
    return false;
  }
}
