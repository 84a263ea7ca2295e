/*
 * Mutable row model for the authorization list: a title to show and a selected flag that the
 * adapter reads when binding and changes through updateSelection.
 */
package app.launcher;

public class AuthorizeItem {
	private String title;
	private boolean selected;
	private String key;

	public AuthorizeItem(String key, String title, boolean selected) {
		this.selected = selected;
		this.title = title;
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "InfoAuthorizeItemEntry{" +
				"authorize item title='" + title + '\'' +
				", selected=" + selected +
				'}';
	}
}
