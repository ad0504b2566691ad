/*
 * Runs the launcher activity and launches the activity it starts, with the same intent so extras
 * arrive. It then prints that screen's class name and the text of each visible text view, found by
 * walking the view tree depth first.
 */
package com.dorsalix.hicabsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): runs the launcher activity, follows it to the first screen and prints what that screen
 * shows. Not a test: run it with `mvn -q surefire:test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is resolved from the intent's component name; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("First screen: " + screen.getSimpleName());
        print(first.getWindow().getDecorView());
    }

    /**
     * A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with all its children.
     * Buttons and EditTexts are TextViews, so their non-empty labels and contents print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
