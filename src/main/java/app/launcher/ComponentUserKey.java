/*
 * Immutable key that pairs a component with a user, used as a HashMap key for cached labels. The
 * hash is computed once, because both fields are final.
 */
package app.launcher;

import android.content.ComponentName;

import java.util.Arrays;

public class ComponentUserKey
{
  public final ComponentName component;
  public final ChangeSource userHandle;
  private final int hash;
  
  public ComponentUserKey(ComponentName componentName, ChangeSource user)
  {
    // These checks only run when assertions are enabled.
    assert (componentName != null);
    assert (user != null);
    this.component = componentName;
    this.userHandle = user;
    this.hash = Arrays.hashCode(new Object[] { componentName, user });
  }
  
  @Override
  public int hashCode()
  {
    return this.hash;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    ComponentUserKey item = (ComponentUserKey)obj;
    return (item.component.equals(this.component)) && (item.userHandle.equals(this.userHandle));
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
}
