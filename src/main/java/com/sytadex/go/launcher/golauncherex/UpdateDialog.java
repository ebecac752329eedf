/*
 * Exists only to show an update prompt. onCreate builds an AlertDialog with Chinese or English
 * text, chosen by the default locale's language. The positive button goes to UpdateClickListener
 * and key events to BackKeyListener, each given this activity. onDestroy dismisses the dialog
 * before the activity goes away.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Locale;

public class UpdateDialog extends Activity {
    private Dialog updateDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUpdateDialog();
    }
    
    private void showUpdateDialog() {
        String title;
        String message;
        String positive;
        if(Locale.getDefault().getLanguage().equals("zh")){
            title = "请升级GO桌面";
            message = "请升级您的GO桌面，以获得更好体验";
            positive = "升级";
        }else{
            title = "Please update GOLauncher";
            message = "Please upgrade your GO Launcher to obtain the best experience.";
            positive = "Update";
        }
        updateDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new UpdateClickListener(this))
                .setOnKeyListener(new BackKeyListener(this))
                .show();
    }
    
    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the destroyed activity; the
        // null check covers a destroy before the dialog was built.
        if(updateDialog != null){
            updateDialog.dismiss();
            updateDialog = null;
        }
        super.onDestroy();
    }

}
