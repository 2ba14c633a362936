package com.selvovio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.selvovio.standin.StandInServers;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.squareup.picasso.PicassoProvider;

/** Base of the tests whose screens reach a server: the stand-ins run, and the main looper is driven until the answers land. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    @Before
    public void startServers() {
        StandInServers.start();
        // The host's part: a device creates the manifest's providers, Robolectric leaves it to us.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.selvovio.com.squareup.picasso");
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
