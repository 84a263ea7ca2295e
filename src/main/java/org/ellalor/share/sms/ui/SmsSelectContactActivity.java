/*
 * Lets the user pick phone contacts and sends the "share_content" intent extra to them by SMS. A
 * posted task fills contactNames with the index keys and contacts with the grouped records, which
 * feed the adapter and the WaveSideBar. Picking a key on the side bar scrolls the list to that
 * group, and scrolling the list highlights the key of the middle visible row. The send button
 * collects the selected numbers and closes the screen, while finding no contacts at all sends the
 * SMS without recipients. Tracking events are logged only when AccountShareHooks returns a
 * tracker.
 */
package org.ellalor.share.sms.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.launcher.AccountShareHooks;
import app.launcher.ContactAdapter;
import app.launcher.ContactCache;
import app.launcher.DividerDecoration;
import app.launcher.R;
import app.launcher.ShareRecord;
import app.launcher.SmsUtils;

public class SmsSelectContactActivity extends Activity {
  private WaveSideBar sideBar;
  private RecyclerView recyclerView;
  /**
   * Both lists start empty so the listeners work before loading ends; loadContacts replaces them
   * with new lists and does not add to these.
   */
  private List<String> contactNames = new ArrayList<>();
  private List<ShareRecord> contacts = new ArrayList<>();
  private ContactAdapter adapter;

  private TextView sendButton;
  private String shareContent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_sms_select_contact);
    // May be null when the extra is absent; it is passed to sendSms unchanged.
    shareContent = getIntent().getStringExtra("share_content");

    recyclerView = findViewById(R.id.recycle_view_sms);
    sendButton = findViewById(R.id.btn_send);
    sideBar = findViewById(R.id.side_bar);
    adapter = new ContactAdapter();
    // loadContacts comes last so the adapter and side bar already exist when its posted task runs.
    setupViews();
    applyTheme();
    loadContacts();

    if (AccountShareHooks.getTracker() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("name_s", "Account_share_to_SMS");
      AccountShareHooks.getTracker().logEvent(67240565, bundle);
    }
  }

  private void setupViews() {
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setAdapter(adapter);
    RecyclerView.ItemDecoration itemDecoration = new DividerDecoration(
        getResources().getColor(R.color.invite_float_line_item),
        (int) SmsUtils.dpToPx(1.0F));
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutManager(layoutManager);
    sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
      @Override
      public void onSelectIndexItem(int index) {
        try {
          // Side bar positions follow contactNames order, so the index maps straight to a key; an
          // out-of-range index throws and is only logged.
          String s = contactNames.get(index);
          int location = adapter.getPositionForIndex(s);
          ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(location, 0);
        } catch (Exception e) {
          Log.e("smsSelectUi", "SelectIndex: ", e);
        }
      }
    });
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
          int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
          int lastItemPosition = layoutManager.findLastVisibleItemPosition();
          // Example: with rows 10 to 16 visible, halfItem is 3 and row 13's indexKey picks the
          // highlighted key.
          int halfItem = (lastItemPosition - firstItemPosition) / 2;

          String name = contacts.get(firstItemPosition + halfItem).indexKey;

          // A key not found in contactNames leaves the highlight on the first index.
          int groupIndex = 0;

          for (int i = 0; i < contactNames.size(); i++) {
            if (TextUtils.equals(contactNames.get(i), name)) {
              groupIndex = i;
              break;
            }
          }
          sideBar.setCurrentIndex(groupIndex);
        } catch (Exception e) {
          Log.e("smsSelectUi", "onScrolled: ", e);
        }
      }
    });

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        List<ShareRecord> selectData = adapter.getSelectedContacts();

        if (AccountShareHooks.getTracker() != null) {
          Bundle bundle = new Bundle();
          bundle.putString("name_s", "Account_share_to_SMS");
          bundle.putString("category_s", "click_send_SMS");
          AccountShareHooks.getTracker().logEvent(67262581, bundle);
        }
        // With nothing selected a toast is shown and the screen stays open.
        if (selectData.isEmpty()) {
          Toast.makeText(SmsSelectContactActivity.this, R.string.sms_no_select_contact, Toast.LENGTH_SHORT).show();
        } else {
          List<String> nums = new ArrayList<>();
          // One phone number is taken from each selected record, in the order the adapter returns
          // them.
          for (ShareRecord f : selectData) {
            nums.add(f.phoneNumber);
          }
          SmsUtils.sendSms(SmsSelectContactActivity.this, shareContent, nums);

          if (AccountShareHooks.getTracker() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "Account_share_to_SMS");
            bundle.putString("category_s", "chose_friend");
            AccountShareHooks.getTracker().logEvent(67262581, bundle);
          }
          SmsSelectContactActivity.this.finish();
        }
      }
    });
    findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The on-screen back button and the system back key both log the same click_back event
        // before closing.
        reportBackClick();
        SmsSelectContactActivity.this.finish();
      }
    });

  }

  @Override
  public void onBackPressed() {
    reportBackClick();
    super.onBackPressed();
  }

  private void reportBackClick() {
    if (AccountShareHooks.getTracker() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("name_s", "Account_share_to_SMS");
      bundle.putString("category_s", "click_back");
      AccountShareHooks.getTracker().logEvent(67262581, bundle);
    }
  }

  private void applyTheme(){
    if (getTheme() != null) {
      TypedArray typedArray = getTheme().obtainStyledAttributes(R.styleable.SmsSelectBgStyle);
      // Reads sms_main_color from the theme, falling back to the sms_bg_color resource when the
      // attribute is unset.
      int smsBgColor = typedArray.getColor(R.styleable.SmsSelectBgStyle_sms_main_color,
              getResources().getColor(R.color.sms_bg_color));
      // The TypedArray must be recycled after use, and it is read before this call.
      typedArray.recycle();
      // The same color styles the send button, with a 4 dp value converted to pixels, and the side
      // bar text.
      SmsUtils.styleButton(sendButton, smsBgColor, SmsUtils.dpToPx(4.0F));
      sideBar.setTextColor(smsBgColor);
    }
  }

  protected void loadContacts() {
    // A Handler made on the main thread posts to its looper, so loading runs on the main thread
    // after onCreate returns, not in the background.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        Map<String, List<ShareRecord>> contactsMap = SmsUtils.loadContactMap(SmsSelectContactActivity.this);
        // A null or empty map is treated as no contacts.
        if (contactsMap != null && !contactsMap.isEmpty()) {
          contactNames = SmsUtils.extractNames(contactsMap);
          contacts = SmsUtils.buildGroups(contactNames, contactsMap);
          if (adapter != null) {
            adapter.setContacts(contacts);
            adapter.notifyDataSetChanged();
          }
          if(sideBar != null){
            // The side bar gets the keys in contactNames order, which the index listener relies
            // on.
            sideBar.setIndexItems(contactNames.toArray(new String[contactNames.size()]));
          }
        } else {
          if (AccountShareHooks.getTracker() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "SMS_permissions");
            bundle.putString("category_s", "has_SMS_permissions_no_contact");
            AccountShareHooks.getTracker().logEvent(67244405, bundle);
          }

          Log.e("smsUtil", "===no contacts==== ");
          // The share text is sent with a null recipient list, then the screen closes.
          SmsUtils.sendSms(SmsSelectContactActivity.this, shareContent, null);
          finish();
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // ContactCache is cleared on every destroy, including after the no-contacts finish.
    ContactCache.clear();
  }

}
