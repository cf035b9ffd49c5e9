/*
 * Hosts the game's main screen and forwards each lifecycle step and each bridge call to one static
 * HookBridge that every instance shares. onCreate stores the instance in a static field before
 * anything else. It then runs the pre-create hook, the platform onCreate, the permission check and
 * the post-create hook, in that order. Calls to invoke(String) may come from any thread; a
 * main-looper Handler queues them and later calls invoke(Activity, String) on the UI thread. When
 * SDKContext reports delayed login, the Huawei game center starts after a delay that SDKContext
 * supplies.
 */
package com.zenrevo.huawei.boot;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;

import com.android.boot.faker.InvokeBridge;
import com.fakerandroid.boot.HookBridge;
import com.fakerandroid.boot.iaa.HwGameCenterManager;

import java.util.ArrayList;
import java.util.List;

import org.trade.saturn.stark.core.base.SDKContext;

public class FakerActivity extends Activity implements InvokeBridge {

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private static final int WHAT_NATIVE_INVOKE = 1;
    private static final int WHAT_CHECK_PRIVACY = 2;
    private static final int WHAT_PRIVACY_AGREE = 3;
    /**
     * Permissions still missing; doPermissions appends to it each time it runs, and its size
     * decides whether the system dialog is shown.
     */
    private final List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Set in onCreate, so getMainActivity returns the most recently created instance, or null
     * before any onCreate has run.
     */
    private static FakerActivity mMainActivity;
    /**
     * Created once when the class loads, so every instance and every static caller reaches the
     * same bridge and whatever state it holds.
     */
    private static final HookBridge mHookBridge = new HookBridge();
    private boolean mLogining;
    private boolean isOnPause;

    public static FakerActivity getMainActivity() {
        return mMainActivity;
    }

    public static HookBridge getHookBridge() {
        return mHookBridge;
    }

    /**
     * Bound to the main looper, so queued work runs on the UI thread whatever thread posted it; it
     * also runs the delayed game-center start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only WHAT_NATIVE_INVOKE is dispatched here, with msg.obj carrying the string that
            // invoke(String) queued.
            if (msg.what == WHAT_NATIVE_INVOKE) {
                FakerActivity.this.invoke(FakerActivity.this, (String) msg.obj);
            }
        }
    };

    /**
     * Does not run the call directly. It queues the string so that invoke(Activity, String) runs
     * later on the main thread with this activity, which lets callers on worker threads reach UI
     * code.
     */
    @Override
    public void invoke(final String str) {
        Message msg = Message.obtain();
        msg.what = WHAT_NATIVE_INVOKE;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }

    @Override
    public void invoke(String name, int showType) {
        mHookBridge.invoke(name, showType);
    }

    @Override
    public void invoke(String name, String params) {
        mHookBridge.invoke(name, params);
    }

    @Override
    public void invoke(Activity mainActivity, String str) {
        mHookBridge.invoke(mainActivity, str);
    }

    @Override
    public String getAdType() {
        return mHookBridge.getAdType();
    }

    @Override
    public void setAdType(String type) {
        mHookBridge.setAdType(type);
    }

    @Override
    public void clearAdType() {
        mHookBridge.clearAdType();
    }

    @Override
    public String callString(String key) {
        return mHookBridge.callString(key);
    }

    @Override
    public void onExit(final Activity mainActivity) {
        mHookBridge.onExit(mainActivity);
    }


    @Override
    public void onPostBack(Activity activity) {
        mHookBridge.onPostBack(activity);
    }

    @Override
    public void onPreCreate(Activity activity) {
        mHookBridge.onPreCreate(activity);
    }

    @Override
    public void onPostCreate(final Activity activity) {
        mHookBridge.onPostCreate(activity);
        //华为游戏服务清单里面，动态加载启动
        if (SDKContext.getInstance().isDL()) {
            // The Runnable keeps a reference to the activity until it fires; getDLT is used as the
            // delay in milliseconds, as postDelayed expects.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HwGameCenterManager.getInstance().initHuaWei(activity);
                }
            }, SDKContext.getInstance().getDLT());
        }

    }

    @Override
    public void onPostStart(Activity mainActivity) {
        mHookBridge.onPostStart(mainActivity);
    }

    @Override
    public void onPostResume(Activity mainActivity) {
        mHookBridge.onPostResume(mainActivity);
    }


    @Override
    public void onPostPause(Activity mainActivity) {
        mHookBridge.onPostPause(mainActivity);
    }

    @Override
    public void onPostStop(Activity mainActivity) {
        mHookBridge.onPostStop(mainActivity);
    }

    @Override
    public void onPostDestroy(Activity mainActivity) {
        mHookBridge.onPostDestroy(mainActivity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate and before the hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned before onPreCreate, so code reached from the hooks can already find this
        // instance through getMainActivity.
        mMainActivity = this;
        onPreCreate(this);
        super.onCreate(savedInstanceState);
        // Placed between super.onCreate and onPostCreate, so any permission prompt is requested
        // before the post-create hook runs.
        doPermissions();
        onPostCreate(this);

    }


    @Override
    protected void onStart() {
        super.onStart();

        onPostStart(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        onPostResume(this);

        // Set after the hook, so during onPostResume the flag still holds its earlier value.
        isOnPause = false;

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Set before the hook, so during onPostPause the flag already reads true.
        isOnPause = true;
        onPostPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();

        onPostStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        onPostDestroy(this);
    }

    private void doPermissions() {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped
        // and the privacy step follows at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPrivacy();
        } else {
            // READ_PHONE_STATE is the only permission checked. When it is granted the list stays
            // empty and checkPrivacy runs; otherwise the system dialog opens with request code
            // 100.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);

            }
            if (mNeedRequestPMSList.size() == 0) {
                checkPrivacy();
            } else {
                // Copies into an array of exact size, which requestPermissions needs.
                String[] permissions = new String[mNeedRequestPMSList.size()];
                mNeedRequestPMSList.toArray(permissions);
                requestPermissions(permissions, REQUEST_PERMISSIONS_CODE);
            }
        }

    }


    /**
     * Posts WHAT_PRIVACY_AGREE to the main-thread handler instead of doing the work inline.
     */
    private void checkPrivacy() {
        mHandler.sendEmptyMessage(WHAT_PRIVACY_AGREE);
    }

}
