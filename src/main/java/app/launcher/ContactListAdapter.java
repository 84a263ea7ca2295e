/*
 * Adapts contacts for a list, showing at most visibleLimit of them (three by default) until
 * showAll widens the limit. setContacts copies the input and calls refreshVisible, which rebuilds
 * the visible list, tells the listener the count and whether entries were cut, and notifies the
 * view. Each row shows a loaded photo or a lettered circle, plus SMS and call buttons whose
 * listeners travel with the recycled row. A flag cleared by the Handler ignores repeat
 * single-number actions for one second.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListAdapter extends BaseAdapter {
	
	/**
	 * Copy of the last list given to setContacts; visibleContacts holds its first visibleLimit
	 * entries and stays null until a non-empty list arrives.
	 */
	private ArrayList<ContactInfo> allContacts;
	private ArrayList<ContactInfo> visibleContacts;
	
	private int visibleLimit = 3;
	private Context context;
	private LayoutInflater inflater;
	private ContactPhotoLoader imageLoader;
	private ContactListListener listener;
	/**
	 * Signed ARGB colours; ContactPhotoLoader picks one at random as its fallback photo
	 * background.
	 */
	static final int[] placeholderColors = new int[] { 
		   -6596170, -11366662, -15154953, -14300759, 
		   -11873409, -312485, -36790, -15343};
	
	public ContactListAdapter(Context context, ContactListListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = new ContactPhotoLoader(this.context);
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return visibleContacts == null ? 0 : visibleContacts.size();
	}
	
	public ContactInfo getContact(int position) {
		if (visibleContacts == null) return null;
		if (position >= visibleContacts.size()) return null;
		return visibleContacts.get(position);
	}	

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
      	CachingViewHolder holder;
      	ActionClickListener sendSmsClickListener;
      	ActionClickListener callClickListener;
      	if (convertView == null) {
      		// A new row gets its own SMS and call listeners, stored as row tags keyed by each
      		// button's view id, so a recycled row reuses them and only rebinds them below.
      		holder = CachingViewHolder.createFromContext(parent.getContext(), parent, R.layout.search_contact_item);
      		convertView = holder.getView();
      		sendSmsClickListener = new ActionClickListener();
      		callClickListener = new ActionClickListener();
      		holder.setTypeface(R.id.sms, InteractionIconFont.getTypeface()).setOnClickListener(R.id.sms, sendSmsClickListener);
      		holder.setTypeface(R.id.call, InteractionIconFont.getTypeface()).setOnClickListener(R.id.call, callClickListener);
      		convertView.setTag(holder);
      		convertView.setTag(holder.findView(R.id.sms).getId(), sendSmsClickListener);
    		convertView.setTag(holder.findView(R.id.call).getId(), callClickListener);
      	} else {
      		holder = (CachingViewHolder) convertView.getTag();
    		sendSmsClickListener = (ActionClickListener) convertView.getTag(holder.findView(R.id.sms).getId());
    		callClickListener = (ActionClickListener) convertView.getTag(holder.findView(R.id.call).getId());
      	}
		ContactInfo person = visibleContacts.get(position);
		if (person != null) {
			holder.setText(R.id.name, person.displayName);
			// Clearing the photo stops a recycled row from showing the previous contact. It also
			// lets loadImage start a fresh load, since a view with no drawable has no task.
			holder.setImageDrawable(R.id.photo, null);
			if (person.photoUrl != null) {
				imageLoader.loadImage(person.photoUrl, (ImageView)holder.findView(R.id.photo));
				holder.setVisible(R.id.photo, true);
				holder.setVisibility(R.id.photo_title, View.GONE);
			}
			// A cache miss leaves a LoadingDrawable here, so the placeholder only appears when
			// there is no photo URL.
			if (((ImageView)holder.findView(R.id.photo)).getDrawable() == null) {
				bindPlaceholder(holder, person);
			}
			// Buttons appear only when hasPhoneNumber is 1, and the reused listeners are rebound
			// to this row's contact.
			if (person.hasPhoneNumber == 1 && sendSmsClickListener != null && callClickListener != null) {
				holder.setVisibility(R.id.sms, View.VISIBLE);
				holder.setVisibility(R.id.call, View.VISIBLE);
				// action type 1: send SMS, 0: call
				sendSmsClickListener.bind(position, 1, person.contactId);
				callClickListener.bind(position, 0, person.contactId);
			} else {
				holder.setVisibility(R.id.call, View.GONE);
				holder.setVisibility(R.id.sms, View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Puts the upper-cased first character of the name on a filled oval in photo_title and hides
	 * the photo; an empty or null name leaves both views unchanged.
	 */
	private void bindPlaceholder(CachingViewHolder holder, ContactInfo person) { 
		if (!TextUtils.isEmpty(person.displayName)) { 
			String firstLetter = person.displayName.substring(0, 1); 
			firstLetter = firstLetter.toUpperCase(Locale.getDefault()); 
			 
			// Oval background behind the first letter
			OvalShape ovalShape = new OvalShape(); 
			ShapeDrawable ovalShapeDrawable = new ShapeDrawable(ovalShape); 
			ovalShapeDrawable.getPaint().setColor(context.getResources().getColor(R.color.color_7330bf)); 
			// set paint style and anti-aliasing to produce smooth edges 
			ovalShapeDrawable.getPaint().setAntiAlias(true); 
			ovalShapeDrawable.getPaint().setStyle(Paint.Style.FILL); 
			 
			TextView photoTitle = (TextView) holder.findView(R.id.photo_title);
			photoTitle.setBackgroundDrawable(ovalShapeDrawable);
			photoTitle.setText(firstLetter); 
			photoTitle.setVisibility(View.VISIBLE); 
			holder.setVisibility(R.id.photo, View.GONE); 
		  } 
		}
	
	class ActionClickListener implements View.OnClickListener {

		int position;
		int actionType;
		int contactId;
		
		private ActionClickListener() {
			super();
		}
		
		void bind(int position, int actionType, int contactId) {
			this.position = position;
			this.actionType = actionType;
			this.contactId = contactId;
		}
		
		@Override
		public void onClick(View v) {
			// Numbers are looked up at click time. With none, nothing happens; with several, the
			// listener gets them and the action type so the user can choose; only a single number
			// acts at once.
			List<String> numbers = ContactUtils.getPhoneNumbers(context, contactId);
			if (numbers == null || numbers.size() == 0) {
				return;
			}
			if (numbers.size() > 1) {
				if (listener != null) {
					listener.onNumbersChosen(numbers, actionType);
				}
				return;
			}
			// The handler's 0x1000 message clears this flag one second later, so taps inside that
			// window are dropped.
			if (actionPending) {
				return;
			}
			actionPending = true;
			if (handler != null) {
				handler.sendEmptyMessageDelayed(0x1000, 1000);
			}
			switch (actionType) {
			case 0: 
				ContactUtils.dial(context, numbers.get(0));
				break;
			case 1:
				ContactUtils.sendSms(context, numbers.get(0), "");
				break;
			}
		}
		
	}
	
	public void setContacts(List<ContactInfo> contacts) {
		if (allContacts == null) {
			allContacts = new ArrayList<ContactInfo>();
		}
		allContacts.clear();
		if (contacts != null) {
			allContacts.addAll(contacts);
		}
		refreshVisible();
	}
	
	/**
	 * Example: with the limit of 3 and five contacts, three are shown and the listener gets (3,
	 * true); two contacts give (2, false), and none give (0, false).
	 */
	public void refreshVisible() {
		if (visibleContacts != null) {
			visibleContacts.clear();
		}
		int visibleCount = 0;
		boolean ellipsize = false;
		if (allContacts != null && !allContacts.isEmpty()) {
			int length = allContacts.size();
			if (length > visibleLimit) { 
				length = visibleLimit;
				ellipsize = true;
			} 
			if (visibleContacts == null) {
				visibleContacts = new ArrayList<ContactInfo>(visibleLimit);
			} 
			for (int i = 0; i < length; i++) {
				ContactInfo contact = allContacts.get(i);
				visibleContacts.add(contact);
				visibleCount++;
			}
		}
		if (listener != null) {
			listener.onCountChanged(visibleCount, ellipsize);
		}
		notifyDataSetChanged();
	}
	
	public void showAll() {
		// With the limit at the list size, every contact is copied and hasMore is reported as
		// false.
		visibleLimit = allContacts.size();
		refreshVisible();
	}

	/**
	 * Takes effect on the next refreshVisible or setContacts call.
	 */
	public void setVisibleLimit(int visibleLimit) {
		this.visibleLimit = visibleLimit;
	}

	private boolean actionPending = false;
	/**
	 * Bound to the looper of the thread that builds the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0x1000) {
				actionPending = false;
			}
		};
	};
	
}
