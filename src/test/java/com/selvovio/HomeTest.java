/*
 * Opens MainActivity, waits until all seven lists have items and the banner has a drawable, then
 * prints each list's resource name and item count. Apart from the wait completing, it asserts
 * nothing.
 */
package com.selvovio;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.selvovio.activity.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ServerTest {
    /**
     * Returns 0 until an adapter is attached, so the wait can poll before data arrives.
     */
    static int count(MainActivity a, int id) {
        RecyclerView list = a.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsRows() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.id.recycler_view, R.id.mor_view, R.id.mor_view_commedy, R.id.mor_view_bhakti, R.id.mor_view_ragni, R.id.mCategoriesArtist, R.id.mEventCategoryList};
        waitFor(() -> { for (int r : rows) if (count(a, r) == 0) return false; return ((ImageView) a.findViewById(R.id.gifImageView)).getDrawable() != null; });
        for (int r : rows) System.out.println(a.getResources().getResourceEntryName(r) + " " + count(a, r));
    }
}
