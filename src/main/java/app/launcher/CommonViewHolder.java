package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that shows whatever row ItemAdapter hands it.
 */
public abstract class CommonViewHolder extends RecyclerView.ViewHolder {
	public CommonViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void bind(Object object);
}
