/*
 * Checks that FixedLayoutManager makes a RecyclerView measure to the sum of its children's heights
 * rather than to the given height. The adapter supplies two full-width TextViews of one and three
 * lines, so their heights differ. A first measure and layout creates and binds the children, then
 * a second measure must report their combined height even though the spec asks for exactly 1000.
 */
package com.seldevo.common.widget.layoutmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FixedLayoutManagerTest {

    @Test
    public void listIsAsTallAsItsItemsAtItsOwnWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new FixedLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                // MATCH_PARENT width means each item is measured at the list's width.
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(position == 0 ? "page" : "page\npage\npage");
            }

            @Override
            public int getItemCount() {
                // Two items are enough for the sum to differ from either child's height.
                return 2;
            }
        });
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // An exact height would normally fix the list at 1000; the assertion expects the layout
        // manager to override it.
        int height = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        // The first pass attaches the two children that getChildAt reads below.
        list.layout(0, 0, 300, 1000);

        // Measured again, as on any later pass: one line and three lines, each at the list's width.
        list.requestLayout();
        list.measure(width, height);
        // Both children are laid out by now, so their heights are the ones the second measure has
        // to add up.
        assertEquals(list.getChildAt(0).getHeight() + list.getChildAt(1).getHeight(), list.getMeasuredHeight());
    }
}
