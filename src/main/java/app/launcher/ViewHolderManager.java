/*
 * Registers presenter classes in three groups keyed by a type flag. It turns a card's presenter
 * class into a packed view type, and builds view holders from that type. A view type keeps the
 * group flag in its top two bits and the class's index within its group in the lower 30 bits, so
 * registration order fixes each type. Holder creation first uses a preset instance, then the
 * factory's presenter, then a public (Context, CardListController) constructor. It then inflates
 * or creates the view. Every holder created is kept in one list, and holders passed to
 * attachHolder are tracked in another.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewHolderManager {
    private Context context;
    private CardListController holderConfig;
    private List<Class<? extends CardPresenter>> itemTypes = new ArrayList<>();
    private List<Class<? extends CardPresenter>> headerTypes = new ArrayList<>();
    private List<Class<? extends CardPresenter>> footerTypes = new ArrayList<>();
    /**
     * Holds presenters given at registration. createHolder shares that same instance across every
     * holder made for its class.
     */
    private HashMap<Class<? extends CardPresenter>, CardPresenter> instanceMap = new HashMap<>();
    private List<PresenterCardViewHolder> attachedHolders = new ArrayList<>();
    private PresenterFactory factory;
    private List<PresenterCardViewHolder> createdHolders = new ArrayList<>();

    /**
     * The delegate is stored in the CardListController field and passed to presenters built
     * through reflection.
     */
    ViewHolderManager(Context context, CardListDelegate holderConfig) {
        this.context = context;
        this.holderConfig = holderConfig;
    }

    void register(int type, Class<? extends CardPresenter> clazz) {
        register(type, clazz, null);
    }

    public void register(int type, Class<? extends CardPresenter> clazz, CardPresenter instance) {
        List<Class<? extends CardPresenter>> lists;
        switch (type) {
            // 0x40000000 (bit 30) marks items, Integer.MIN_VALUE (bit 31) marks headers, and 0
            // marks the third group. These are the flags that packType keeps in the top two bits.
            case 1073741824:
                lists = itemTypes;
                break;
            case Integer.MIN_VALUE:
                lists = headerTypes;
                break;
            case 0:
                lists = footerTypes;
                break;
            default:
                throw new IllegalStateException("Illegal type " + type);
        }
        // A class already in its group keeps its first index, and any new instance passed with it
        // is ignored.
        if (lists.contains(clazz)) {
            return;
        }
        lists.add(clazz);
        if (instance != null) {
            instanceMap.put(clazz, instance);
        }
    }

    /**
     * Counts the classes registered with flag 0.
     */
    int getPrimaryTypeCount() {
        return footerTypes.size();
    }

    int getSecondaryTypeCount() {
        return headerTypes.size();
    }

    /**
     * Searches items, then the flag-0 group, then headers, so a class found in several groups
     * takes the first match. Example: the third item class gives packType(0x40000000, 2) =
     * 0x40000002.
     */
    int getItemViewType(CardModel card) {
        Class<? extends CardPresenter> hClazz = card.getPresenterClass();
        final int vType;
        int index = itemTypes.indexOf(hClazz);
        if (index < 0) {
            index = footerTypes.indexOf(hClazz);
            if (index < 0) {
                index = headerTypes.indexOf(hClazz);
                if (index < 0) {
                    throw new IllegalStateException("ViewHolder not registered! " + hClazz.getName());
                } else {
                    vType = ViewTypeBits.packType(Integer.MIN_VALUE, index);
                }
            } else {
                vType = ViewTypeBits.packType(0, index);
            }
        } else {
            vType = ViewTypeBits.packType(1073741824, index);
        }
        return vType;
    }

    PresenterCardViewHolder createHolder(ViewGroup parent, int viewType) {

        // Unpacks the view type. For 0x80000001 the flag is Integer.MIN_VALUE and the index is 1,
        // which selects the second header class. An index past the group's size throws
        // IndexOutOfBoundsException before the try block, so that error is not wrapped.
        int type = ViewTypeBits.getTypeFlag(viewType);
        int index = getTypeIndex(viewType);

        Class<? extends CardPresenter> presenterClass;
        switch (type) {
            case Integer.MIN_VALUE:
                presenterClass = headerTypes.get(index);
                break;
            case 0:
                presenterClass = footerTypes.get(index);
                break;
            case 1073741824:
                presenterClass = itemTypes.get(index);
                break;
            default:
                throw new IllegalStateException("Illegal ViewType value:" + viewType);
        }

        try {
            // A preset instance comes first. With no factory, or a factory that returns null, the
            // code falls back to the public constructor, which must take (Context,
            // CardListController).
            CardPresenter presenter = instanceMap.get(presenterClass);
            if (presenter == null) {
                if (factory != null) {
                    presenter = factory.getPresenter(presenterClass);
                }
                if (presenter == null) {
                    Constructor<? extends CardPresenter> constructor = (Constructor<? extends CardPresenter>)
                            presenterClass.getConstructor(Context.class, CardListController.class);
                    presenter = constructor.newInstance(context, holderConfig);
                }
            }
            int layoutRes = presenter.getLayoutResId();
            final View view;
            // A nonzero layout id is inflated without attaching the view to parent. onViewCreated
            // runs only on this path, so presenters that supply a view through createView get no
            // onViewCreated call here.
            if (layoutRes != 0) {
                view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
                if (view != null) {
                    presenter.onViewCreated(view);
                }
            } else {
                view = presenter.createView(context);
                if (view == null) {
                    throw new IllegalStateException("AFViewHolder sub class must implements either \"getLayoutResID()\" or \"onCreateView()\", " + presenterClass.getName());
                }
            }

            PresenterCardViewHolder holder = new PresenterCardViewHolder(this, view, presenter);
            createdHolders.add(holder);
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create view holder for " + presenterClass.getName(), e);
        }
    }

    void attachHolder(PresenterCardViewHolder holder) {
        // Duplicates are ignored, so each holder appears in the list at most once.
        if (!attachedHolders.contains(holder)) {
            attachedHolders.add(holder);
        }
    }

    void detachHolder(PresenterCardViewHolder holder) {
        if (attachedHolders.contains(holder)) {
            attachedHolders.remove(holder);
        }
    }

    private int getTypeIndex(int viewType) {
        // Keeps the low 30 bits, so 0x40000002 gives index 2.
        return viewType & 0x3fffffff;
    }

    void setFactory(PresenterFactory factory) {
        this.factory = factory;
    }

}
