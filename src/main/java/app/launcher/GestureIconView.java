package app.launcher;

import android.content.Context;

import com.dalrolin.project_xal.launcher.icon.IconView;

public class GestureIconView extends IconView<SwitchItem, GestureIconModel> {

	public GestureIconView(Context context) {
		super(context);
	}

	/**
	 * The tag lets click handlers get the item back from the view.
	 */
	public void setItem(final SwitchItem item) {
		setViewModel(item);
		super.setTag(item);
	}

	private void bindIcon() {
		viewContext.bindContext(getContext(), this.viewModel);
	}

	/**
	 * The current state's icon goes on the model and this view becomes its icon view before the
	 * base class takes the model. bindIcon then binds the model to the view context again.
	 */
	@Override
	public void setViewModel(SwitchItem model) {
		model.setIcon(model.getCurrentState().icon);
		model.iconView = this;
		super.setViewModel(model);
		bindIcon();
	}
}
