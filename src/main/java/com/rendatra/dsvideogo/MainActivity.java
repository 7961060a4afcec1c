/*
 * Acts as a launcher: on creation it checks whether the target package is installed. If it is, it
 * starts that package's named activity in a new task and closes itself. Otherwise it shows a
 * dialog offering to open a download address in a viewer, or to close. Finishing on every stop
 * keeps this screen out of the back stack.
 */
package com.rendatra.dsvideogo;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Used both as the package to look up and as the package of the launched component, so
     * packageActivity must name an activity inside it.
     */
    private String packageName = "com.synology.dsvideo";
    private String packageActivity = "com.synology.dsvideo.ui.WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isPkgInstalled(getBaseContext(), packageName)){
            launchAPK();
            // Finishing after the launch means pressing back in the launched app does not return
            // here.
            finish();
        }else{
            setContentView(R.layout.activity_main);
            showExitDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, including leaving for the download viewer, ends the activity, so the next
        // launch runs the install check again.
        finish();
    }

    private void showExitDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setIcon(R.drawable.app_icon)
                .setMessage(R.string.massage)
                .setPositiveButton(R.string.get, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setData(Uri.parse("https://cndl.synology.cn/download/Mobile/AndroidTV-DSvideo/1.1.5-10054/AndroidTV-DSvideo.1.1.5-10054.apk"));
                        i.setAction(Intent.ACTION_VIEW);
                        startActivity(i);
                    }
                }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    public boolean isPkgInstalled(Context context, String pkgName) {
        // Null or empty names return false without querying the package manager.
        if (pkgName == null || "".equals(pkgName))
            return false;

        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkgName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void launchAPK() {
        // The package name doubles as the action string; the explicit component set below decides
        // which activity starts.
        Intent intent = new Intent(packageName);
        // NEW_TASK is required because the start goes through the base context, not the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName(packageName, packageActivity);
        intent.setComponent(comp);
        getBaseContext().startActivity(intent);
    }

}
