/*
 * Keeps a static list of weak references to activities, so a registered activity can still be
 * garbage-collected; addActivity appends to the list and removeActivity prunes it.
 */
package app.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static volatile ActivityStack instance;
    public static List<WeakReference<Activity>> activities;

    public ActivityStack() {
        activities = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        for (WeakReference<Activity> weakReference : activities) {
            // Entries match by identity, and only the first match is removed; the loop breaks
            // right after the removal because iterating on would throw
            // ConcurrentModificationException.
            if(weakReference.get()!=null&&weakReference.get()==activity){
                activities.remove(weakReference);
                break;
            }
        }
    }
}
