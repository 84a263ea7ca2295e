/*
 * Creates ad network adapters by reflection from a class name. The class is loaded, checked to
 * extend BaseCustomNetWork, and built through its no-argument constructor, even a private one.
 * Reflection errors go to the caller, and a null name returns null.
 */
package app.launcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.saturn.stark.core.BaseCustomNetWork;

public class AdapterFactory {

    private static AdapterFactory instance = new AdapterFactory();

    public static BaseCustomNetWork createAdapter(String adapterClassName) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        if (adapterClassName != null) {
            Class<?> externalClass = Class.forName(adapterClassName);
            // asSubclass throws ClassCastException when the class does not extend
            // BaseCustomNetWork. AdAdapterLoader catches this as a plain Exception.
            Class<? extends BaseCustomNetWork> adapterClass =
                    externalClass.asSubclass(BaseCustomNetWork.class);
            return instance.instantiate(adapterClass);
        }
        return null;
    }

    private BaseCustomNetWork instantiate(Class<? extends BaseCustomNetWork> adapterClass)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Preconditions.checkNonNull(adapterClass);

        // A null parameter-type array selects the no-argument constructor. setAccessible then
        // allows a private one to be used.
        Constructor<? extends BaseCustomNetWork> constructor = adapterClass.getDeclaredConstructor
                ((Class<?>[]) null);
        constructor.setAccessible(true);

        return constructor.newInstance();
    }
}
