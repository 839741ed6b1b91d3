/*
 * Passes every touch that reaches the list through a GestureDetector. A single tap reports OnClick
 * from onInterceptTouchEvent, and a long press reports OnLongClick from the detector's own
 * callback. Each report carries the adapter position of the row under the finger.
 */
package com.dalvivik.mysonicwall.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap or a long press on a row into OnClick / OnLongClick with the row's adapter position.
 */
public class RecycleTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final OnClickListener clickListener;

    public RecycleTouchListener(Context context, final RecyclerView recyclerView, final OnClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the tap, which
                // is the test onInterceptTouchEvent uses before calling OnClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row whose
                    // adapter position is not known, so a listener should check for -1.
                    clickListener.OnLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.OnClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never takes the gesture from the list, so scrolling and the rows' own
        // views still get the touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnClickListener {
        void OnClick(View view, int position);

        void OnLongClick(View view, int position);
    }
}
