/*
 * Keeps two static registries of open activities so groups of screens can be closed at once: a
 * list of fragment activities that finishFragmentActivities unwinds from the oldest up to the
 * first ThemeMainActivity, and a stack that finishAllActivities empties completely. Screens must
 * add themselves, and nothing here removes an activity that finishes on its own.
 */
package app.launcher;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.elbelix.customize.activity.ThemeMainActivity;

import java.util.LinkedList;
import java.util.Stack;

public class ThemeActivityStack {
    private static LinkedList<FragmentActivity> fragmentActivities;  //存放Activity访方便统一关闭
    private static ThemeActivityStack instance = null;         //单例模式
    private static Stack<Activity> activityStack;  //存放Activity访方便统一关闭

    /**
     * 私有构造方法，防止类的外部实例化
     */
    private ThemeActivityStack() {
        if(fragmentActivities==null){
            fragmentActivities=new LinkedList<>();
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
    }
    /**
     * 向fragmentActivities添加Activity
     */
    public void addFragmentActivity(FragmentActivity activity){
        fragmentActivities.add(activity);
    }

    /**
     * 依次关闭fragmentActivities中的Activity，遇到ThemeMainActivity时停止
     */
    public void finishFragmentActivities(){
        while(fragmentActivities.size()!=0){
            // poll takes the oldest entry first; a ThemeMainActivity is removed from the list
            // without being finished, and everything added after it stays listed.
            FragmentActivity activity=fragmentActivities.poll();
            if(activity instanceof ThemeMainActivity){
                break;
            }
            if(activity!=null && !activity.isFinishing()){
                activity.finish();
            }
        }
    }

    /**
     * 单例模式
     */
    public static ThemeActivityStack getInstance() {
        if (instance == null) {
            instance = new ThemeActivityStack();
        }

        return instance;
    }

    /**
     * 向activityStack添加Activity
     */
    public void addActivity(Activity activity){
        activityStack.add(activity);
    }
    /**
     * 关闭所有的Activity
     */
    public void finishAllActivities(){
            int size=activityStack.size();
            for(int i=0;i<size;i++){
                if(activityStack.get(i)!=null){
                    // Every non-null entry is finished in the order it was added, then the stack
                    // is cleared so the next round starts empty.
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
    }
}
