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
		viewContext.bindContext(getContext(), this.viewModel, this.viewModel.getCurrentState().iconNormal);
	}

	/**
	 * The selected layout goes on the model and this view becomes its callback before the base
	 * class takes the model. bindIcon then binds the normal layout.
	 */
	@Override
	public void setViewModel(SwitchItem model) {
		model.setIcon(model.getCurrentState().iconSelected);
		model.callback = this;
		super.setViewModel(model);
		bindIcon();
	}
}
