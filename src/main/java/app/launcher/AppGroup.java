/*
 * Group node holding a mutable list of children and a selection flag, which starts true and is
 * read and set through the selection accessors.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

public class AppGroup extends AbstractGroupItem {
   public List<ChildItem> children;
   public boolean checked;
   public String name;
   public int sortOrder;

   {
      checked = true;
      children = new ArrayList();
   }

   @Override
   public List<ChildItem> getChildren() {
      return children;
   }

   @Override
   public boolean isSelected() {
      return checked;
   }

   @Override
   public void setSelected(boolean flag) {
      checked = flag;
   }
}
