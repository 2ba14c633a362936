/*
 * Checks two parts without an activity: Utils turns ISO 8601 durations into clock text, and
 * MyAdapter's tap handling switches a multi-select mode held in a static flag on
 * PlayListVideoItemFragment's companion. The flag is static, so the test switches it off before
 * tapping.
 */
package com.selvovio;

import static org.junit.Assert.*;

import com.selvovio.adapter.multiselect.MainInterface;
import com.selvovio.adapter.multiselect.MyAdapter;
import com.selvovio.fragment.PlayListVideoItemFragment;
import com.selvovio.util.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRowTest {
    @Test
    public void durationsShowAsClockTime() {
        Utils u = Utils.INSTANCE;
        // Hours appear only when the value has an H part, and each field is padded to two digits:
        // PT12H9S gives 12:00:09, PT45S gives 00:45.
        assertEquals("01:02:05", u.getTimeFromString("PT1H2M5S"));
        assertEquals("12:00:09", u.getTimeFromString("PT12H9S"));
        assertEquals("02:00:00", u.getTimeFromString("PT2H"));
        assertEquals("04:13", u.getTimeFromString("PT4M13S"));
        assertEquals("15:00", u.getTimeFromString("PT15M"));
        assertEquals("00:45", u.getTimeFromString("PT45S"));
    }

    @Test
    public void longTapStartsSelectionAndLastDeselectEndsIt() {
        List<String> calls = new ArrayList<>();
        MyAdapter adapter = new MyAdapter(RuntimeEnvironment.getApplication(), new MainInterface() {
            public void onVideoSelected(HashMap<String, String> video) { calls.add("play " + video.get("videoId")); }
            public void mainInterface(int size) { calls.add("selected " + size); }
        });
        for (String id : new String[] {"a", "b", "c"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("videoId", id);
            adapter.getModelList().add(row);
        }
        PlayListVideoItemFragment.Companion.setMultiSelectOn(false);
        // Tap 0 with the mode off plays "a"; long tap 1 turns the mode on and selects "b" (1); tap
        // 2 adds "c" (2); tap 1 drops "b" (1); tap 2 drops "c" (0) and ends the mode, so the last
        // tap on 2 plays "c" again.
        adapter.onTap(0);
        adapter.onLongTap(1);
        assertTrue(PlayListVideoItemFragment.Companion.isMultiSelectOn());
        adapter.onTap(2);
        assertEquals(Arrays.asList("b", "c"), adapter.getSelectedIds());
        adapter.onTap(1);
        adapter.onTap(2);
        assertFalse(PlayListVideoItemFragment.Companion.isMultiSelectOn());
        adapter.onTap(2);
        assertEquals(Arrays.asList("play a", "selected 1", "selected 2", "selected 1", "selected 0", "play c"), calls);
    }
}
