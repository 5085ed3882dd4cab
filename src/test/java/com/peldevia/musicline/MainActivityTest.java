package com.peldevia.musicline;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRunsInitThroughTheActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout strip = (FrameLayout) content.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals(1, activity.getSharedPreferences("musicLineMain", Context.MODE_PRIVATE)
                .getInt("launchCount", 0));
    }
}
