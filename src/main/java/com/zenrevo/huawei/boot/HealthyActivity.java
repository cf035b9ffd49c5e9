/*
 * Splash screen shown at launch. It lays out the splash view with an age-rating image and optional
 * author and number lines, locks ActivityLifeCycleManager, and checks privacy consent after 8
 * seconds. With consent already given, it either moves on at once (delayed-login mode) or starts
 * Huawei game-center sign-in. Without consent it shows the privacy dialog and, only on agreement,
 * initializes the ad, analytics and event SDKs before taking the same branch; refusal finishes the
 * activity. The sign-in result returns through onActivityResult.
 */
package com.zenrevo.huawei.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.huawei.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.zenrevo.huawei.boot.ad.splashAd.SecondActivity;
import com.zenrevo.huawei.boot.ad.utils.ActivitiesManager;
import com.zenrevo.huawei.boot.ad.utils.CommUtils;
import com.zenrevo.huawei.boot.ad.utils.PrivacyUtils;
import com.event.report.EventInit;
import com.eventapi.report.EventApiInit;
import com.fakerandroid.boot.FakerApp;
import com.fakerandroid.boot.iaa.HwGameCenterManager;

import org.trade.saturn.stark.core.api.NovaSDK;
import org.trade.saturn.stark.core.base.SDKContext;
import org.trade.saturn.stark.privacy.PrivacyClient;

public class HealthyActivity extends Activity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivitiesManager.addActivity(this);
        setContentView(R.layout.faker_layout_splash);
        ImageView adapterImg = findViewById(R.id.iv_age_adapter);
        // The null check lets layouts that lack the image still load.
        if (adapterImg != null) {
            adapterImg.setVisibility(View.VISIBLE);
            adapterImg.setImageDrawable(getDrawable(R.drawable.aap_age_adapter));
        }
        ActivityLifeCycleManager.getInstance().lock();
        doAppAuthorAndNumber();
        // Runs once, 8000 ms later, unless the activity is destroyed first. showPrivacy first
        // clears this handler's pending work, so calling it earlier would cancel this timed run.
        mHandler.postDelayed(() -> showPrivacy(), 8000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 8-second privacy check and anything else queued, so showPrivacy never
        // runs on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the hide in onPause, so the float window is shown only while this screen is
        // in the foreground.
        HwGameCenterManager.getInstance().showFloatWindowNewWay(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HwGameCenterManager.getInstance().hideFloatWindowNewWay(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in result goes to handleSignInResult; other results are ignored here.
        if (HwGameCenterManager.REQUEST_SIGN_IN == requestCode) {
            HwGameCenterManager.getInstance().handleSignInResult(this, data);
        }
    }


    private void showPrivacy() {
        mHandler.removeCallbacksAndMessages(null);
        // On the already-agreed branch none of the SDK setup from onAgreed runs; only the routing
        // step does.
        if (PrivacyClient.isPrivacyAgreed(this)) {
            // In delayed-login mode sign-in is skipped here; FakerActivity starts the game center
            // later, after SDKContext's delay.
            if (SDKContext.getInstance().isDL()) {
                goNext();
            } else {
                // The activity is not finished here, so it stays alive to receive the
                // REQUEST_SIGN_IN result in onActivityResult.
                HwGameCenterManager.getInstance().initHuaWei(this);
            }
        } else {
            PrivacyUtils.showPrivacyAndTerms(this, new PrivacyUtils.PrivacyAgreeListener() {
                @Override
                public void onAgreed() {
                    // NovaSDK.init runs before initMediation, and setApplication runs before
                    // initHuaWei below, so each setup step sees the earlier ones done.
                    NovaSDK.init(FakerApp.mApplication);
                    EventInit.getInstance().umInit(FakerApp.mApplication, "YOUR_UMENG_APP_KEY", "HUAWEI", false);
                    HwGameCenterManager.getInstance().setApplication(FakerApp.mApplication);
                    //初始化聚合广告平台
                    NovaSDK.initMediation(FakerApp.mApplication);
                    EventApiInit.getInstance().initEventReport(FakerApp.mApplication, "HUAWEI");
                    // 是否延迟登录华为游戏中心
                    if (SDKContext.getInstance().isDL()) {
                        goNext();
                    } else {
                        //华为游戏服务清单里面，立即启动
                        HwGameCenterManager.getInstance().initHuaWei(HealthyActivity.this);
                    }
                }

                @Override
                public void onDisAgreed() {
                    // Refusal closes the splash without starting another screen.
                    HealthyActivity.this.finish();
                }
            });
        }

    }


    private void doAppAuthorAndNumber() {
        TextView mAuthor = findViewById(R.id.tv_author);
        if (mAuthor != null) {
            // A null or empty author hides the view; otherwise the value is formatted into the
            // faker_app_author string resource. The number block below follows the same rule.
            if (TextUtils.isEmpty(SDKContext.getInstance().getAppAuthor())) {
                mAuthor.setVisibility(View.GONE);
            } else {
                mAuthor.setText(String.format(getString(R.string.faker_app_author), SDKContext.getInstance().getAppAuthor()));
            }
        }

        TextView mNumber = findViewById(R.id.tv_number);
        if (mNumber != null) {
            if (TextUtils.isEmpty(SDKContext.getInstance().getAppNumber())) {
                mNumber.setVisibility(View.GONE);
            } else {
                mNumber.setText(String.format(getString(R.string.faker_app_number), SDKContext.getInstance().getAppNumber()));
            }
        }
    }

    /**
     * CommUtils.isSplashAdOn chooses between the splash-ad screen and the game screen. finish
     * removes the splash so Back cannot return to it.
     */
    public void goNext() {
        if (CommUtils.isSplashAdOn()) {
            startActivity(new Intent(this, SecondActivity.class));
        } else {
            startActivity(new Intent(this, FakerActivity.class));
        }
        finish();
    }
}
