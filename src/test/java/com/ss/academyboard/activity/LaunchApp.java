/*
 * Finds the launcher activity through the package manager's launch intent, not a fixed class, so
 * it follows whatever the manifest marks as launcher. It builds and sets up that activity with
 * Robolectric, prints each shown text with a recursive walk of the view tree, then lays out the
 * decor view at 480 by 800 pixels and draws it into a bitmap; native graphics mode makes that
 * drawing produce real pixels for the PNG.
 */
package com.ss.academyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the server stand-in and the app's launcher activity, prints the screen's
 * title and texts and saves target/launcher.png. Run: mvn -B test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends ServerTestBase {

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Server: " + System.getProperty(SERVER_PROPERTY));
        System.out.println("Screen: " + cls.getSimpleName() + ", title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The view is measured and laid out at exactly the bitmap's size before drawing; without
        // this it would draw at its current size, which may be zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws; the target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/launcher.png");
    }

    /**
     * Buttons and EditTexts count too, as TextView subclasses. isShown is false when any ancestor
     * is hidden, so hidden branches print nothing, though the walk still goes into them.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
