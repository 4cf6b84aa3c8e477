/*
 * Base class for the app's activities. It keeps ActivityStack in step with the activity lifecycle
 * and hides the soft keyboard on a touch that no view consumed. It also offers a short toast that
 * can be called from any thread, and reports resume and pause to MobclickAgent analytics.
 */
package com.syrador.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity{

    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);

        // Fetched once here and used by onTouchEvent, which therefore relies on onCreate having
        // run first.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /** The non-generic form that the generated classes' HasViews asks for. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An existing instance received a new intent, so its entries move to the top of
        // ActivityStack.
        super.onNewIntent(intent);
        // 移动栈中activity顺序
        ActivityStack.getInstance().bringToFront(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove drops this activity from the stack and also calls finish() on it.
        ActivityStack.getInstance().remove(this);
    }

    public void showToast(final String message) {
        // runOnUiThread lets callers on any thread use this method; on the UI thread it runs the
        // toast immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastWithDuration(message, Toast.LENGTH_SHORT);
            }
        });
    }

    private void showToastWithDuration(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果是按下事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus()会返回当前得到焦点的View
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                // 隐藏输入框
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Activity.onTouchEvent only receives touches that no view consumed, such as taps on empty
        // space. Tapping a text field therefore does not hide the keyboard here.
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        //sdk的统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //sdk的统计
        MobclickAgent.onPause(this);
    }

}
