/*
 * Checks that RecycleTouchListener reports the adapter position of the row under a tap or a long
 * press. A plain activity hosts a RecyclerView of twenty 100-pixel rows, measured and laid out by
 * hand at 400 by 1000 pixels so that rows 0 to 9 exist. Touches are dispatched at known heights.
 */
package com.dalvivik.mysonicwall.adapters;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvivik.mysonicwall.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecycleTouchListenerTest {
    /**
     * Height of each row in pixels, so row i covers y from i*ROW to i*ROW+99.
     */
    private static final int ROW = 100;

    @Test
    public void tapAndLongPressGiveTheRowsAdapterPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        List<String> calls = new ArrayList<>();
        list.addOnItemTouchListener(new RecycleTouchListener(activity, list, new RecycleTouchListener.OnClickListener() {
            @Override
            public void OnClick(View view, int position) {
                calls.add("tap " + position);
            }

            @Override
            public void OnLongClick(View view, int position) {
                calls.add("long " + position);
            }
        }));
        // Without this explicit measure and layout, the list is never laid out and has no rows to
        // hit.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10 * ROW, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 10 * ROW);

        long down = SystemClock.uptimeMillis();
        // y = 250 falls in row 2, which covers 200 to 299. A down and an up 50 ms apart make a
        // quick tap.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 2 * ROW + 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 2 * ROW + 50, 0));
        // A quick tap must give exactly one call, with no long press as well.
        assertEquals(1, calls.size());
        assertEquals("tap 2", calls.get(0));

        down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 5 * ROW + 50, 0));
        // Robolectric's clock stands still, so idleFor moves it on two seconds and runs the timed
        // messages due in between. This lets a press held at y = 550, which is row 5, count as
        // long without an up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The list already holds the tap, so only the newest entry is checked.
        assertEquals("long 5", calls.get(calls.size() - 1));
    }

    private static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
            // RecyclerView.ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("Row " + position);
        }

        @Override
        public int getItemCount() {
            return 20;
        }
    }
}
