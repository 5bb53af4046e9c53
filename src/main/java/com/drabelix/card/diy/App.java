package com.drabelix.card.diy;

import android.app.Application;
import android.os.Environment;

import com.qmuiteam.qmui.skin.QMUISkinManager;

import java.io.File;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // QMUI views take their colours from a registered skin.
        QMUISkinManager.defaultInstance(this).addSkin(1, R.style.AppTheme);
        QMUISkinManager.defaultInstance(this).changeSkin(1);
    }

    /** The folder where saved cards live, made if missing. */
    public String getImagePath() {
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cards");
        folder.mkdirs();
        return folder.getPath();
    }
}
