/*
 * Places a direct phone call, and on Android 6.0 and later first asks for the CALL_PHONE runtime
 * permission.
 */
package com.example.dzh.smalltown.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 描述：电话拨打
 */

public class CallUtils {
    public static void requestPermission(String userPhoneNum, Activity context){
        //判断当前Android版本是否为Android6.0及以上
        int verSdk = Build.VERSION.SDK_INT;
        if (verSdk >= Build.VERSION_CODES.M) {
            //检查是否已有拨打电话的权限
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            // When the permission is not granted, only the request is made and no call is placed
            // here; the outcome goes to the activity's onRequestPermissionsResult with request
            // code 100.
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //没有授权，编写申请权限代码
                ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CALL_PHONE},100);
            }else{
                callPhone(userPhoneNum,context);
            }
        }else{
            // Below 6.0 the permission is granted at install, so the call is placed directly.
            callPhone(userPhoneNum,context);
        }
    }
    //拨打电话
    private static void callPhone(String userPhoneNum, Context context) {
        Intent intent=new Intent();
        //设置拨打电话的动作
        intent.setAction(Intent.ACTION_CALL);
        //设置拨打电话的数据
        intent.setData(Uri.parse("tel:"+userPhoneNum));
        context.startActivity(intent);
    }
}
