/*
 * Shows a full-screen splash that can play a one-second fade on its layout, then runs a runtime
 * permission flow before handing off to the game through ActivityUtils.jumpGameActivity. Control
 * runs from onCreate to startChannelSplash, then to requestPermission, either at once or when the
 * animation ends. A first denial leads to requestPermissionAgain with only the denied permissions,
 * and a second denial shows a close dialog instead of continuing. The permissions asked for are
 * those PermissionUtils reports as denied, merged with any the channel SDK declares.
 */
package com.belreza.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.helper.PermissionDialogHelper;
import com.belreza.sdk.helper.PermissionHelper;
import com.belreza.sdk.permission.PermissionUtils;
import com.belreza.sdk.plugin.TempPermission;
import com.belreza.sdk.utils.ActivityUtils;
import com.belreza.sdk.utils.DevelopInfoUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ResourcesUtils;
import com.belreza.sdk.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class TempSplashActivity extends Activity {
	private static final String KEY_SPLASH_IMG = "temp_splash_img";
	private Activity mActivity;
	private RelativeLayout mRL;
	private ImageView mIV;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The window flags and the no-title feature are set before super.onCreate and before any
		// content view, because requestWindowFeature throws once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StatusBarUtils.setWindowStatusBarColor(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LogUtils.w("YQSplashActivity", "onCreate");
		TempPermission.getInstance().init();
		// Kept so the anonymous permission listeners below can pass this activity to
		// PermissionHelper.
		this.mActivity = this;
		startChannelSplash();
	}

	@Override
	protected void onDestroy() {
		LogUtils.w("YQSplashActivity", "onDestroy");
		super.onDestroy();
	}

	/**
	 * 渠道闪屏
	 */
	private void startChannelSplash() {
		// A zero resource id means no drawable named temp_splash_img is packaged, so the layout is
		// never inflated and the permission step runs at once, without the animation.
		if (ResourcesUtils.drawableId(KEY_SPLASH_IMG) == 0) {
			Log.w("temp sdk ==> ", "没有 temp_splash_img 的图片");
			requestPermission(DevelopInfoUtils.getInstance().getReqPermission());
			return;
		}
		// The layout must hold a view with the id ll_splash, which initView looks up and animates;
		// the permission step then waits for the animation to end.
		setContentView(ResourcesUtils.layoutId("yqfm_splash"));
		initView();
	}

	private void initView() {
		mRL = findViewById(ResourcesUtils.viewId("ll_splash"));
		Animation animSet = getAnimation();
		animSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				LogUtils.w(TempConstants.KEY_REQ_PERMISSION + " : " + DevelopInfoUtils.getInstance().getReqPermission());
				requestPermission(DevelopInfoUtils.getInstance().getReqPermission());
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// If ll_splash is absent, findViewById returns null and this call throws a
		// NullPointerException.
		mRL.startAnimation(animSet);
		Log.w("temp sdk ==> ", "TempSplashActivity initView");
	}

	/**
	 * The flag comes from DevelopInfoUtils; 0 skips every permission request and opens the game at
	 * once, while any other value runs the request flow.
	 */
	private void requestPermission(int flag) {
		LogUtils.w("flag:" + flag);
		if (flag == 0) {
			ActivityUtils.jumpGameActivity(TempSplashActivity.this);
			return;
		}
		List<String> mPermissionList = PermissionUtils.getTempDeniedPermissions();
		dealWithChannelPermission(mPermissionList);

		// A null or empty list means nothing is left to ask for, so the game opens without a
		// dialog.
		if (mPermissionList != null && mPermissionList.size() > 0) {
			if (mPermissionList.size() > 0) {
				PermissionHelper.request(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
					@Override
					public void onPermissionGranted() {
						ActivityUtils.jumpGameActivity(TempSplashActivity.this);
					}
				}, new PermissionHelper.OnPermissionDeniedListener() {
					@Override
					public void onPermissionDenied(List<String> deniedPermissionList) {
						if (deniedPermissionList == null || deniedPermissionList.size() < 0) {
							ActivityUtils.jumpGameActivity(TempSplashActivity.this);
							return;
						}
						// After the first denial, only the denied permissions are asked for a
						// second time.
						requestPermissionAgain(deniedPermissionList);
					}
				}, mPermissionList.toArray(new String[mPermissionList.size()]));
			} else {
				ActivityUtils.jumpGameActivity(TempSplashActivity.this);
			}
		} else {
			ActivityUtils.jumpGameActivity(TempSplashActivity.this);
		}
	}

	/**
	 * 处理渠道SDK的权限（渠道有可能有自己的SDK权限）
	 */
	private void dealWithChannelPermission(List<String> mPermissionList) {
		if (mPermissionList == null) {
			mPermissionList = new ArrayList<>();
		}
		// Each channel permission not already in the list is appended, so duplicates are dropped;
		// for example, [A] merged with channel [A, B] gives [A, B]. A null or empty channel list
		// leaves the list unchanged.
		List<String> mChannelPermissionList = TempSDK.getInstance().getChannelPermission();
		if (mChannelPermissionList == null || mChannelPermissionList.size() <= 0) {
			return;
		}else {
			for (String permission : mChannelPermissionList) {
				if (!mPermissionList.contains(permission)) {
					mPermissionList.add(permission);
				}
			}
			return;
		}
	}

	/**
	 * A second, final attempt: if granted, the game opens; if denied, the close dialog is shown
	 * rather than entering the game.
	 */
	public void requestPermissionAgain(List<String> deniedPermissionList) {
		LogUtils.i("requestPermissionAgain");
		PermissionHelper.requestAgain(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
			@Override
			public void onPermissionGranted() {
				ActivityUtils.jumpGameActivity(TempSplashActivity.this);
			}
		}, new PermissionHelper.OnPermissionDeniedListener() {
			@Override
			public void onPermissionDenied(List<String> deniedPermissionList) {
				if (deniedPermissionList == null || deniedPermissionList.size() < 0) {
					LogUtils.w("deniedPermissionList 为空，或者个数为零");
					ActivityUtils.jumpGameActivity(TempSplashActivity.this);
					return;
				}
				showCloseDialogRefusePermission();
			}
		}, deniedPermissionList.toArray(new String[deniedPermissionList.size()]));
	}

	/**
	 * 第二次申请权限被拒绝的
	 */
	public void showCloseDialogRefusePermission() {
		LogUtils.w("showCloseDialogRefusePermission");
		// Dialog content and behaviour are left entirely to PermissionDialogHelper.
		PermissionDialogHelper.showCloseDialogRefusePermission(mActivity);
	}

	/**
	 * 闪屏后显示logo时候的动画
	 */
	private Animation getAnimation() {
		//创建一个AnimationSet对象，参数为Boolean型，
		//true表示使用Animation的interpolator，false则是使用自己的
		//此处使用逐渐显示的动画效果
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		// The decelerating fade-in rises quickly and then eases into full opacity, while the
		// accelerating fade-out starts slowly and speeds up toward transparency.
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);
		//此处使用逐渐消失的动画效果
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(500);
		fadeOut.setStartOffset(500);
		// false lets each alpha keep its own interpolator. The fade-out starts when the 500 ms
		// fade-in ends, so the set and its end callback finish after 1000 ms.
		AnimationSet animationset = new AnimationSet(false);
		animationset.addAnimation(fadeIn);
		animationset.addAnimation(fadeOut);
		return animationset;
	}
}
