/*
 * View holder for a settings child row: it shows the item's label and icon, mirrors its checked
 * flag on a switch, and forwards row clicks to the item's ChildActionListener. bindChild must run
 * before clicks do anything, because it stores the item and installs the click handler.
 * setSwitchChecked later writes a new state both to the stored item and to the switch.
 */
package app.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.notification.commonlib.customview.CommonSwitchButton;

public class ChildViewHolder extends ChildViewHolderBase implements View.OnClickListener {
    private TextView nameView;
    private ImageView iconView;
    private CommonSwitchButton switchButton;
    private ChildSettingItem childItem;
    private View shadeView;

    public ChildViewHolder(Context context, View item) {
        super(context, item);
        // A null item leaves every view field null.
        if (item != null) {
            nameView = (TextView) item.findViewById(AppResources.id.nc_setting_child_app_name);
            iconView = (ImageView) item.findViewById(AppResources.id.nc_setting_child_app_icon);

            switchButton = (CommonSwitchButton) item
                    .findViewById(AppResources.id.nc_setting_child_SwitchButton);
            shadeView = item.findViewById(AppResources.id.nc_setting_child_shade);
        }
    }

    @Override
    public void bindChild(ExpandableGroup group, ExpandableChildBase child, int groupIndex, int childIndex) {
        // Only ChildSettingItem children are bound; any other child, or a null group, leaves the
        // previous binding in place.
        if (group == null || child == null || !(child instanceof ChildSettingItem)) {
            return;
        }
        childItem = (ChildSettingItem) child;
        if (itemView != null) {
            itemView.setOnClickListener(this);
        }
        nameView.setText(childItem.label);
        iconView.setImageDrawable(childItem.icon);
        if (switchButton != null) {
            // At bind time the second argument is false, while setSwitchChecked passes true.
            switchButton.setChecked(childItem.checked, false);
        }
        // The listener's isShadowVisible decides the shade; without a listener the shade keeps
        // whatever visibility a recycled row left.
        if(shadeView != null && childItem.clickListener != null){
            if(childItem.clickListener.isShadowVisible()){
                shadeView.setVisibility(View.VISIBLE);
            }else{
                shadeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The item is updated too, so a later rebind of the same item shows the new state.
     */
    public void setSwitchChecked(boolean checked) {
        if (childItem != null) {
            childItem.checked = checked;
        }
        if (switchButton != null) {
            switchButton.setChecked(checked, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks before any bind, or on an item without a listener, are ignored.
        if (childItem != null && childItem.clickListener != null && nameView != null) {
            childItem.clickListener.onChildClick(this, childItem);
        }
    }

    /**
     * Supplied per item to receive row clicks and to decide whether the shade overlay shows.
     */
    public interface ChildActionListener {
        void onChildClick(ChildViewHolder childViewHolder, ChildSettingItem childData);

        boolean isShadowVisible();
    }
}
