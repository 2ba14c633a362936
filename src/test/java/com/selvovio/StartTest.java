/*
 * Runs the app from its splash screen and prints the home screen texts. The splash start is timed
 * on Robolectric's paused main looper, which runs delayed work only when idleFor advances the
 * clock: nothing starts by 6 seconds, and MainActivity is started by 7. Because started activities
 * are only recorded, the captured intent is fed to a fresh controller to build the home screen.
 * print walks the view tree depth first, collecting the non-empty texts of visible views and
 * binding every list item itself.
 */
package com.selvovio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.selvovio.activity.MainActivity;
import com.selvovio.activity.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1, and the start command (README): the app from SplashActivity, printing what the home screen shows. */
public class StartTest extends ServerTest {
    @Test
    public void splashOpensMainWithItsHomeScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The pending start lies past 6 seconds and at most 7, so it shows up only after the next
        // second.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView events = main.findViewById(R.id.mEventCategoryList);
        // The home list gets its adapter only after the server answers, so texts are read after
        // this wait.
        waitFor(() -> events.getAdapter() != null);
        StringBuilder screen = new StringBuilder("Home screen of ").append(main.getString(R.string.app_name)).append(":\n");
        print(main.findViewById(R.id.fragment_container), screen);
        System.out.println(screen);
        assertTrue(screen.toString().contains("Haryanvi"));
    }

    @Test
    public void backOnSplashOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Eight seconds is past the 7 within which the splash otherwise starts MainActivity, so a
        // start still pending would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** Shown texts in screen order; a list's items are bound one by one, as scrolling would show them. */
    static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            // Each item gets a fresh holder with the list as its parent, so every item prints, not
            // only those laid out; e.g. an item with two texts prints as "  - a | b".
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                StringBuilder item = new StringBuilder();
                print(holder.itemView, item);
                out.append("  - ").append(item.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Buttons extend TextView, so their labels print too; empty texts are skipped.
            if (text.length() > 0) out.append(text).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
