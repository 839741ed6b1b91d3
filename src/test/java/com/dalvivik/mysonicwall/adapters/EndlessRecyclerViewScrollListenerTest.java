package com.dalvivik.mysonicwall.adapters;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The KB search's paging rule: the next page is asked for once, when the list nears its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndlessRecyclerViewScrollListenerTest {
    /**
     * Read by the fake layout manager, so each scroll sets the list's size and its last visible
     * row.
     */
    private int items;
    private int lastVisible;
    private final List<String> asked = new ArrayList<>();

    @Test
    public void asksOnceNearTheEndAndAgainAfterThePageCame() {
        // Only the item count and the last visible position are faked, and the layout manager has
        // no context.
        LinearLayoutManager rows = new LinearLayoutManager(null) {
            @Override
            public int getItemCount() {
                return items;
            }

            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible;
            }
        };
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(rows) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                asked.add(page + "/" + totalItemsCount);
            }
        };
        scroll(listener, 20, 5);   // far from the end
        scroll(listener, 20, 16);  // within five rows of it
        scroll(listener, 20, 19);  // that page has not come yet
        scroll(listener, 40, 30);  // it came; far from the new end
        scroll(listener, 40, 36);
        // Page numbers count up from 1, each with the item count at the time it was asked for.
        assertEquals(Arrays.asList("1/20", "2/40"), asked);
    }

    private void scroll(EndlessRecyclerViewScrollListener listener, int items, int lastVisible) {
        this.items = items;
        this.lastVisible = lastVisible;
        // The listener gets no RecyclerView, only a downward scroll of 10.
        listener.onScrolled(null, 0, 10);
    }
}
