/*
 * Reads Android system properties by reflection on SystemProperties.get(String, String), looked up
 * once in the static block. If that lookup fails, the method stays null and each property getter
 * returns its default; a null result or a throwing call also yields the default. getModel reads
 * Build.MODEL instead.
 */
package app.launcher;

import android.os.Build;

import java.lang.reflect.Method;

public class SystemPropertyReader3
{
  public static Class<?> systemPropertiesClass;
  public static Method getPropertyMethod;

  static
  {
    try
    {
      systemPropertiesClass = Class.forName("android.os.SystemProperties");
      getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", new Class<?>[] { String.class, String.class });
      getPropertyMethod.setAccessible(true);
    }
    catch (Throwable e)
    {
    }
  }

  public static String getModel(String defaultValue)
  {
    String result = defaultValue;
    String model = Build.MODEL;
    if (model != null)
      result = model;
    return result;
  }

  public static String getBoardPlatform(String defaultValue)
  {
    Method method = getPropertyMethod;
    if (method != null)
    {
      String value;
      try
      {
        // Passes null as the default, so a missing property comes back null and falls through to
        // defaultValue.
        value = (String)method.invoke(null, new Object[] { "ro.board.platform", null });
      }
      catch (Throwable e)
      {
        return defaultValue;
      }
      if (value != null)
        return value;
    }
    return defaultValue;
  }

  public static String getSystemProperty(String key, String defaultValue)
  {
    Method method = getPropertyMethod;
    if (method != null)
    {
      String value;
      try
      {
        value = (String)method.invoke(null, new Object[] { key, null });
      }
      catch (Throwable e)
      {
        return defaultValue;
      }
      if (value != null)
        return value;
    }
    return defaultValue;
  }
}
