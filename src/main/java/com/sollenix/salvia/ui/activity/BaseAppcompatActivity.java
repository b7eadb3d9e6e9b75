/*
 * Base activity that keeps one reusable loading dialog and one reusable toast per activity, marks
 * the window secure when the persistable-state onCreate runs, and passes back presses to the
 * subclass hook getLayoutId.
 */
package com.sollenix.salvia.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LoadingDialog;

/** 抽取重复的代码可以返回键返回，绘制toast，dialog 等.
 *   */
public abstract class BaseAppcompatActivity extends  AppCompatActivity{

    public  LoadingDialog loadingDialog=null;//加载动画

    public Toast toast;


    /**
     * Dismisses the dialog only if it is still showing, then clears the reference so the next
     * showDialog builds a new one; exceptions from the dialog are swallowed.
     */
    public final void dismissDialog(){
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
            loadingDialog = null;
        }catch(Exception e){}
    }

    /**
     * Does nothing once the activity is finishing; otherwise it clears any current dialog first,
     * so repeated calls leave a single dialog on screen.
     */
    public final void showDialog(){
        if (this.isFinishing()) {
            return;
        }
        try {
            dismissDialog();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            }
        }catch(Exception e){}
    }


    /**
     * The toast is created once from the application context; later calls only replace its text
     * before showing it again.
     */
    public final void showToast(String msg){

        if(toast==null){

            toast=Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT);

        }else{

            toast.setText(msg);
        }

        toast.show();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }
    @Override
    public final void onBackPressed() {
       getLayoutId();
    }

    public abstract void getLayoutId();

}
