/*
 * Launches the AR scene as UnityPlayerActivity for a result, once camera and storage permissions
 * are held, and keeps what the scene sends back. loadAR or loadSceneARWithResult store the request
 * code, scene number and item id first. startAR reads them, either at once or later from
 * onRequestPermissionsResult once both permissions are granted. onActivityResult accepts only
 * results tagged with the stored request code and saves the trigger id and framework version,
 * which callers read through getFindTriggerWithId and getVuforiaVersion.
 */
package com.melrorel.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.melrorel.utils.LLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashSet;

public class ARActivity extends BaseActivity {

    private static final int LOAD_SCENE_DEFAULT_ID = 0x39F1;
    private static final int PERMISSION_REQUEST_FOR_AR_ID = 0x2048;

    /**
     * -1 until the first loadAR or loadSceneARWithResult, so onActivityResult ignores results that
     * arrive before then.
     */
    private int activityRequestCode = -1;

    private int sceneNumber = 2;
    private int itemId = 0;
    private String findTriggerWithId = null;
    private String vuforiaFrameworkVersion = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True when the device has a camera of any facing; it does not check permissions.
     */
    public static boolean canStartAR(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }


    public String getVuforiaVersion() {
        return vuforiaFrameworkVersion;
    }

    /**
     * Hands the trigger id out once. With a matching request code, a result carrying "abc" makes
     * the next call return "abc" and clear the field, so the call after that returns null. A
     * different code returns null and leaves the value stored.
     */
    public String getFindTriggerWithId(int requestCode) {
        if (this.activityRequestCode == requestCode) {
            String retval = findTriggerWithId;
            findTriggerWithId = null;
            return retval;
        }
        return null;
    }

    public void loadAR() {
        // From Android M permissions are granted at run time; below that they come with the
        // install, so the scene starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HashSet<String> permissions = new HashSet<>();
            // Only the camera is checked here, and when it is missing camera and storage are asked
            // for together. When the camera is already held, loadSceneARWithResult checks storage
            // on its own.
            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                LLog.INSTANCE.e("Unity", "check " + Manifest.permission.CAMERA);
            }

            if (permissions.size() > 0) {
                LLog.INSTANCE.e("Unity", "check " + permissions.size());
                // Stored before the request because startAR runs later from
                // onRequestPermissionsResult and reads these fields, here scene 0 and item 0.
                this.activityRequestCode = LOAD_SCENE_DEFAULT_ID;
                this.sceneNumber = 0;
                this.itemId = 0;
                requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_FOR_AR_ID);
            } else {
                loadSceneARWithResult(LOAD_SCENE_DEFAULT_ID, 0, 0);
            }
        } else {
            loadSceneARWithResult(LOAD_SCENE_DEFAULT_ID, 0, 0);
        }
    }

    public void loadSceneARWithResult(int requestCode, int sceneNumber, int itemId) {
        LLog.INSTANCE.e("ARActivity", "loadAR -> sceneNumber:" + sceneNumber + "  itemId:" + this.itemId);
        // Stored before any permission request so that a later startAR from
        // onRequestPermissionsResult launches the same scene with the same code.
        this.sceneNumber = sceneNumber;
        this.activityRequestCode = requestCode;
        this.itemId = itemId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HashSet<String> permissions = new HashSet<>();
            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.CAMERA);
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Only the missing permissions are requested, and the scene then waits for
            // onRequestPermissionsResult.
            if (permissions.size() > 0)
                requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_FOR_AR_ID);
            else
                startAR();
        } else
            startAR();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LLog.INSTANCE.e("onreq", requestCode);
        // Reads the actual permission state rather than grantResults and starts the scene only
        // when both are held. A denial ends the flow with no message and no retry.
        if (requestCode == PERMISSION_REQUEST_FOR_AR_ID) {
            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startAR();
                }
            }
        }
    }

    private int getStringId(String name) {
        // Returns 0 when the app package has no string resource of that name.
        return getResources().getIdentifier(name, "string", getPackageName());
    }

    private void startAR() {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        intent.putExtra("sceneNumber", sceneNumber);
        intent.putExtra("itemId", itemId);
        // The request code comes from the field so that onActivityResult can pick out this
        // launch's result.
        startActivityForResult(intent, activityRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each extra overwrites its field only when present, so a result without it keeps the
        // earlier value.
        if (requestCode == this.activityRequestCode) {
            if (data != null) {
                if (data.hasExtra("FindTriggerWithId")) {
                    findTriggerWithId = data.getStringExtra("FindTriggerWithId");
                    LLog.INSTANCE.e("ARActivity", "onActivityResult -> sceneNumber:" + sceneNumber + "  findTriggerWithId:" + this.findTriggerWithId);
                }
                if (data.hasExtra("VuforiaFrameworkVersion"))
                    vuforiaFrameworkVersion = data.getStringExtra("VuforiaFrameworkVersion");
            }
        }
    }
}
