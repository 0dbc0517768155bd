/*
 * Base activity that, on creation, hides the title bar, registers itself with ActivityStack, runs
 * xUtils view injection and then asks for any runtime permissions the subclass lists that are not
 * yet granted. On resume it marks itself as ActivityStack's current activity, and on destroy it
 * removes itself, so ActivityStack's tracking follows the lifecycle. Subclasses supply the
 * permission list through allPermissionsNeedToCheck and receive the answer under
 * DEFAULT_PERMISSION_REQUEST_CODE.
 */
package com.dorrira.MyDroidLib.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.dorrira.MyDroidLib.util.ActivityStack;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * activity基类,更方便使用,增加了权限检测的回调方法,可通过实现allPermissionsNeedToCheck
 * 来确定应该检测哪些权限(6.0以上)
 */
public abstract class IDroidBaseActivity extends Activity {

	
	/**
	 * Holds the list last returned by allPermissionsNeedToCheck; it is set only on API 23 and
	 * above.
	 */
	private String[] permissions;
	protected final int DEFAULT_PERMISSION_REQUEST_CODE = 20;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.getInstance().addActivity(this);
		x.view().inject(this);
		checkPermission();
	}

	private void checkPermission() {
		// Runtime permissions exist only from Android 6.0 (API 23); below that, permissions are
		// granted at install, so nothing is requested.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		permissions = allPermissionsNeedToCheck();
		if(permissions == null || permissions.length == 0) {
			return;
		}
		List<String> permsTemp = new ArrayList<>();
	    for(String permissionItem : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permissionItem);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permsTemp.add(permissionItem);
            }
	    }
	    
	    // If every listed permission is already granted, no request is made, so no dialog appears
	    // and no result callback arrives.
	    if(permsTemp.isEmpty()) {
	    	return;
	    }
	    
	    String[] targetPermissions = new String[permsTemp.size()];
	    int index=0;
	    for(String item : permsTemp) {
	    	targetPermissions[index++] = item;
	    }
	    ActivityCompat.requestPermissions(this, targetPermissions, DEFAULT_PERMISSION_REQUEST_CODE);
	}

	/**
	 * Returning null or an empty array skips the permission check entirely.
	 */
	public abstract String[] allPermissionsNeedToCheck();

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStack.getInstance().resetCurrentActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		System.gc();
	}
	
	
}
