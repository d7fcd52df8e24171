/*
 * Hosts the Unity player as the whole content view, shows a splash image from the assets on top of
 * it, and forwards lifecycle, memory, configuration, focus, key and touch events to the player. A
 * separate permission flow asks for storage and phone-state access through addPermisson and
 * handles the answer in onRequestPermissionsResult. That handler can send the user to the app
 * settings page, ask again through showTip, finish the activity, or set the game view. query_count
 * is shared across those results, and isInitView keeps setContentView to a single call.
 */
package com.drararix.x3dgame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.drararix.x3dgame.lib.Unity3DHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GameBaseActivity extends Activity {

    /**
     * Counts results for REQUEST_BASE_PERMISSION_CODE, empty ones included; when the count is
     * exactly 2 and a permission is still denied without a permanent ban, the activity finishes
     * instead of asking again.
     */
    private int query_count=0;
    protected X3DGamePlayer mUnityPlayer;
    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * onCreate already sets this, so the setGameView call after permissions are granted does
     * nothing.
     */
    private boolean isInitView=false;
    public static final int REQUEST_BASE_PERMISSION_CODE = 1003;
    /**
     * Passed to startActivityForResult for the settings page; onActivityResult does not look at
     * it.
     */
    private static final int OPERATION_PERMISSIONS_CODE = 1101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before any setContentView, which is why it comes ahead of super.onCreate and
        // setGameView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        imageView=new ImageView(this);
        // try-with-resources closes the asset stream; on IOException the ImageView has no image
        // but is still added as the splash.
        try (InputStream is=getAssets().open("bin/Data/splash.png")) {
            bitmap= BitmapFactory.decodeStream(is);
            imageView.setImageBitmap(bitmap);
            imageView.setBackgroundColor(Color.WHITE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // setSplash must run before the splash can fade, because it builds the animation that
        // CallBackRemoveView starts; bringChildToFront keeps the image above the Unity rendering
        // until then.
        mUnityPlayer = new X3DGamePlayer(this);
        mUnityPlayer.setSplash(imageView);
        mUnityPlayer.addView(imageView);
        mUnityPlayer.bringChildToFront(imageView);
        setGameView();
    }

    private void setGameView(){
        if(!isInitView){
            Log.d("gamebase","setGameView()");
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
            isInitView=true;
        }
    }

    /**
     * Both permissions go in one request, so one onRequestPermissionsResult call reports both
     * under REQUEST_BASE_PERMISSION_CODE.
     */
    public void addPermisson(){
        String permission1=Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission2=Manifest.permission.READ_PHONE_STATE;
        String[] permissions= new String[]{permission1,permission2};
        ActivityCompat.requestPermissions(this,permissions,REQUEST_BASE_PERMISSION_CODE);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    //新启动传递的参数
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest launch arguments.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The asset manager held by Unity3DHelper is released before the player quits.
        super.onDestroy();
        //清理资源
        Unity3DHelper.releaseAssetsManager();
        mUnityPlayer.quit();
        Log.d("gamebase","onDestroy()");
    }

    @Override
    // Pause Unity
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        Log.d("gamebase","onPause()");
    }

    @Override
    // Resume Unity
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        Log.d("gamebase","onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Collects permissions that were denied and for which the system will no longer show a
        // rationale, meaning it will not show its own prompt again.
        List<String> ban_permissions=new ArrayList<>();
        Log.d("gamebase","onRequestPermissionsResult()");
        if(requestCode==REQUEST_BASE_PERMISSION_CODE){
            query_count++;
            // grantResults can be empty when the request is interrupted; the count is still
            // raised.
            if(grantResults.length>0){
                for(int i=0;i<grantResults.length;i++){
                    if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                        boolean showRationale=ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i]);
                        if(!showRationale){
                            Log.d("gamebase","onRequestPermissionsResult: "+ permissions[i]);
                            ban_permissions.add(permissions[i]);
                        }
                    }else{
                        Log.d("gamebase","onRequestPermissionsResult: allow: "+permissions[i]);
                    }
                }
            }

            // Builds a label list joined by "、", with no separator after the last item; for
            // example, both permissions banned gives two labels with one separator. An unknown
            // permission adds no label but can still add a separator.
            if(ban_permissions.size()!=0){
                StringBuilder stringBuilder=new StringBuilder();
                for(int i=0;i<ban_permissions.size();i++){
                    if(ban_permissions.get(i).equals("android.permission.READ_PHONE_STATE")){
                        stringBuilder.append("获取手机信息");
                    }else if(ban_permissions.get(i).equals("android.permission.WRITE_EXTERNAL_STORAGE")){
                        stringBuilder.append("读取手机存储");
                    }
                    if(i!=ban_permissions.size()-1){
                        stringBuilder.append("、");
                    }
                }
                gotoApplicationDetail(stringBuilder.toString());
            }else{
                // With no permanent ban, the live permission state is checked rather than
                // grantResults; for example, a first denial (count 1) shows the tip and asks
                // again, and a second denial (count 2) finishes.
                if(ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED
                        || ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_DENIED){
                    if(query_count==2){
                        finish();
                    }else{
                        showTip();
                    }
                }else{
                    // Reached when both permissions are held.
                    setGameView();
                }

            }
        }
    }


    /**
     * The settings page returns here without a new permission check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //系统权限设置页返回
    }


    /**
     * Non-cancelable dialog with only a confirm button, which asks for the permissions again.
     */
    private void showTip(){
        Log.d("gamebase","showTip()");
        alertDialog(this, "请给予相关的权限，否则无法正常游戏", "提示", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addPermisson();
            }
        }, null);
    }

    /**
     * 显示弹窗信息
     */
    private void alertDialog(Activity activity, String msg, String title,
                             DialogInterface.OnClickListener onClickPositiveButton, DialogInterface.OnClickListener onClickNegativeButton) {
        // A button is added only when its listener is non-null; because the dialog is not
        // cancelable, a dialog with neither button cannot be closed by the user.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setTitle(title);
        if (onClickPositiveButton != null) {
            builder.setPositiveButton("确认", onClickPositiveButton);
        }
        if (null != onClickNegativeButton) {
            builder.setNegativeButton("取消", onClickNegativeButton);
        }
        builder.show();
    }

    /**
     * 再次勾选不在询问应用权限，添加引导跳转到设置页面开启
     */
    private void gotoApplicationDetail(String permissionLabels) {
        // The positive button opens this app's detail settings page; the negative button finishes
        // the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("您还没有对游戏授权"+permissionLabels+"的权限，建议开启对应权限。");
        builder.setTitle("提示");
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A "package:" URI with this app's package name tells the settings screen which
                // app to show.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, OPERATION_PERMISSIONS_CODE);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
               finish();
            }
        });
        builder.show();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to the player.
        if(level==TRIM_MEMORY_RUNNING_CRITICAL){
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    // Configuration changes
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; other key events take normal dispatch
        // and reach onKeyDown or onKeyUp, which also inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns the player's result without calling super, so the Activity's own key handling
        // does not run.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
