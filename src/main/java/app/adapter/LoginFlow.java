package app.adapter;

import android.content.Context;
import android.view.View;

/**
 * One row of an OnGlobalLayoutHandler list: set up and its views found once, then bound to each
 * item it shows.
 */
public abstract class LoginFlow {
    public Context context;
    public View itemView;

    public abstract void init();

    public abstract void findViews();

    public abstract void bind(Object obj);
}
