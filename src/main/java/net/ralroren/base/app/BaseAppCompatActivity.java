/*
 * Base activity that disposes every Rx subscription its subclasses add to the shared DISPOSABLE
 * list when the activity is destroyed, and lets subclasses switch the status-bar text between dark
 * and light on API 23 and later.
 */
package net.ralroren.base.app;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected List<Disposable> DISPOSABLE = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null entries and subscriptions that are already disposed are skipped, so subclasses may
        // add finished or null entries without causing an error here.
        if(DISPOSABLE != null){
            for (Disposable disposable : DISPOSABLE) {
                if(disposable != null && !disposable.isDisposed()){
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * 设置状态栏文字颜色
     */
    protected void changeStatusBarTextColor(boolean isBlack) {
        // Runs only from API 23; on older versions the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//>=23
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//黑色
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//白色
            }
        }
    }
}
