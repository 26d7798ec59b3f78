package com.galbebex.frasespositivas;

import static com.galbebex.frasespositivas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.QuotesBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private QuotesBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void appStartsOnHomeWithTheServersQuotes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.nav_home).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_bottom_bar).getVisibility());
    }
}
