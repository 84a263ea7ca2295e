/*
 * Wraps a LorvoViaView as a screen that callers embed and fill with cards. The constructor builds
 * the view, takes its card controller with fixed size turned on, and keeps its style view as the
 * root whose background can be swapped. Plugins, cards, presenter factories and bounds are passed
 * on to that controller or view. Show and hide are reported as numbered events posted to the card
 * store of the SmartCenterManager singleton.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvovia.org.view.LorvoViaView;

/**
 * LorvoViaScreen 是 Smart Screen 的抽象。
 * 1. {@link #getView()} 函数可以获取 LorvoVia 的最外层的 View。
 * 2. reportHide 和 reportShow 用于通知 Smart Screen 隐藏和显示。
 * 3. 如果需要添加 Plugin 或者 Card 来定制 Smart Screen 的内容，需要调用addPlugin和setListener。
 */
public class LorvoViaScreen {
    private CardListController controller;
    private Context context;
    private LorvoViaView smartView;
    private View rootView;

    // 使用此Handler来和SmartScreen通信，Handler的内容如果是Drawable背景的话，则将Drawable设置成为SmartScreen的背景
    private Handler handler = new Handler() {
        // The Handler is created without a looper, so it uses the looper of the thread that
        // constructs this screen and runs its messages there. Any message object that is not a
        // Drawable is ignored.
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Drawable && rootView != null) {
                rootView.setBackgroundDrawable((Drawable) msg.obj);
            }
        }
    };

    public LorvoViaScreen(Context context) {
        this.context = context;
        smartView = new com.lorvovia.org.view.LorvoViaView(context);
        // The controller and the root view both come from the view built on the line above, so
        // that line must run first.
        controller = smartView.getCardPresenter();
        controller.setFixedSize(true);
        rootView = smartView.getStyleView();
    }

    // 使用此Handler来和SmartScreen通信，Handler的内容如果是Drawable背景的话，则将Drawable设置成为SmartScreen的背景
    public Handler getHandler() {
        return handler;
    }

    /** 添加一个Plugin */
    public void addPlugin(Class<? extends CardPresenter> plugin) {
        controller.registerPresenter(plugin);
    }

    /** 添加一张卡片*/
    public void setListener(CardModel listener) {
        controller.addCard(listener);
    }

    /** 清空所有的内容 */
    public void reset() {
        controller.clearCards();
    }


    /** 获取SmartScreen的最外层View */
    public View getView() {
        // Returns the outer view, while background drawables from the handler go to the inner
        // style view kept in rootView.
        return smartView;
    }


    /**
     * 告诉SmartScreen现在已经显示，发送对应的事件
     * @param type 取值0或1，对应不同的事件
     */
    public void reportShow(int type) {
        // A type other than 0 or 1 posts no event; reportHide follows the same rule.
        if (type == 0) {
            SmartCenterManager.getInstance().getCardStore().post(new EventMessage(5));
        } else if (type == 1) {
            SmartCenterManager.getInstance().getCardStore().post(new EventMessage(3));
        }
    }

    /**
     * 告诉SmartScreen现在已经隐藏，发送对应的事件
     * @param type 取值0或1，对应不同的事件
     */
    public void reportHide(int type) {
        if (type == 0) {
            SmartCenterManager.getInstance().getCardStore().post(new EventMessage(6));
        } else if (type == 1) {
            SmartCenterManager.getInstance().getCardStore().post(new EventMessage(4));
        }
    }


    public void setCallback(PresenterFactory factory) {
        controller.setPresenterFactory(factory);
    }

    public boolean isShowing() {
        return false;
    }

    public boolean isCollapsed() {
        return false;
    }

    public void setElevation(float elevation) {
    }

    public CardListController getController() {
        return controller;
    }

    public void setBounds(Rect bounds) {
        smartView.setCardInsets(bounds);
    }

}
