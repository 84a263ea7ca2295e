/*
 * An ImageView that works as a two-state checkbox: a click flips the state, redraws, and notifies
 * the listener. onDraw picks the selected or unselected background from the current state, so
 * every state change relies on invalidate() to show. setChecked notifies the listener, while check
 * and uncheck only redraw and toggle only flips the flag. The checked flag survives configuration
 * changes by wrapping the parent state in a Bundle.
 */
package com.zalrelin.manager.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import app.launcher.ResourceIds5;

public class SimpleChecker extends ImageView implements Checkable{
	
	public interface OnCheckedChangeListener {
		
		void onCheckedChanged(SimpleChecker checker, boolean checked);
	}

	private boolean checked = false;
	private OnCheckedChangeListener listener;
	
	public SimpleChecker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initClickListener();
	}
	
	public SimpleChecker(Context context, AttributeSet attrs) {
		// Passes -1 as defStyle to the three-argument constructor, which also installs the click
		// handler.
		this(context, attrs, -1);
	}
	
	private void initClickListener() {
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// toggle itself neither redraws nor notifies, so the click handler does both after
				// it.
				toggle();
				invalidate();
				if (listener != null) {
					listener.onCheckedChanged((SimpleChecker)v, isChecked());
				}
			}
		});
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background is reassigned from the current state on every draw, so any state change
		// shows on the next invalidate.
		if (isChecked()) {
			setBackgroundResource(ResourceIds5.DrawableIds.selected_state);
		} else {
			setBackgroundResource(ResourceIds5.DrawableIds.unselected_state);
		}
	}
	
	/**
	 * The listener fires on every call, even when the value does not change.
	 */
	public void setChecked(boolean cked) {
		checked = cked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, cked);
		}
	}
	
	/**
	 * Unlike setChecked, check and uncheck do not notify the listener.
	 */
	public void uncheck() {
		checked = false;
		invalidate();
	}
	
	public void check() {
		checked = true;
		invalidate();
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	/**
	 * Only flips the flag; a caller outside the click handler must call invalidate() for the
	 * background to update.
	 */
	public void toggle() {
		checked = !checked;
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		// The parent's state is kept under "InstanceState" so onRestoreInstanceState can hand it
		// back to the parent.
		Bundle bundle = new Bundle();
		//must save
        bundle.putParcelable("InstanceState", super.onSaveInstanceState());
		//others
        bundle.putBoolean("checked", isChecked());
		return bundle;
	}
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
		     Bundle bundle = (Bundle) state;
		     // Restoring goes through setChecked, so a registered listener is notified with the
		     // saved value.
		     setChecked(bundle.getBoolean("checked"));
		     //must
		     super.onRestoreInstanceState(bundle.getParcelable("InstanceState"));
		     return;
		}
		// A state that is not a Bundle did not come from onSaveInstanceState above, so it goes to
		// the parent unchanged.
		super.onRestoreInstanceState(state);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

}
