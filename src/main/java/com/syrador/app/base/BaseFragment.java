/*
 * Shows short toasts with the application instance as their context, so no attached activity is
 * needed.
 */
package com.syrador.app.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.syrador.app.MyApplication;

public class BaseFragment extends Fragment {
    public void showToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
