/*
 * Builds a real RecyclerView in a Robolectric activity with a 400 by 300 pixel window and rows 50
 * pixels tall. It attaches an EndlessRecyclerViewScrollListener whose onLoadMore only records
 * "page/total" strings. Then it scrolls by fixed amounts. The adapter reads the mutable rows
 * field, so raising it and notifying an insert stands in for a page of data arriving; the test
 * then checks that the next page number and the new total are reported.
 */
package com.selmevia.sparrows.Helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A list asks for its next page once when scrolled near the end, and again after that page arrived. */
@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /**
     * The adapter's getItemCount reads this field, so changing it is how the test grows the list.
     * It starts at 20 rows, which is 1000 pixels in a 300-pixel window.
     */
    private int rows = 20;

    @Test
    public void nearTheEndTheNextPageIsAskedForOncePerPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        list.setLayoutManager(layout);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        };
        // The adapter must be set before the scroll listener sees any scroll, so it can read the
        // item count.
        list.setAdapter(adapter);
        List<String> asked = new ArrayList<>();
        list.addOnScrollListener(new EndlessRecyclerViewScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                asked.add(page + "/" + totalItemsCount);
            }

            @Override
            public void onFabHide() {
            }

            @Override
            public void onFabShow() {
            }
        });
        // The fixed 300-pixel height means about six 50-pixel rows show at once, and all the
        // scroll distances below rely on that.
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 300));
        // Runs the pending layout pass; scrollBy has nothing laid out to move until this has run.
        shadowOf(activity.getMainLooper()).idle();

        // An offset of 100 of the 700 pixels that can be scrolled leaves the last row far from
        // view, so nothing is asked for.
        list.scrollBy(0, 100);
        assertEquals(0, asked.size());
        // These two scrolls reach an offset of 600, close to the end of 20 rows. Exactly one
        // request is expected over both, which shows the second scroll does not ask again for the
        // same page.
        list.scrollBy(0, 400);
        list.scrollBy(0, 100);
        assertEquals(List.of("1/20"), asked);

        // Simulates the first page arriving: 20 more rows, notified as a range insert at positions
        // 20 to 39.
        rows = 40;
        adapter.notifyItemRangeInserted(20, 20);
        // Lays out the inserted rows so that the next scroll can move past offset 700.
        shadowOf(activity.getMainLooper()).idle();
        // From offset 600, this scroll reaches 1600 of the 1700 now possible. The listener should
        // report page 2 with the new total of 40.
        list.scrollBy(0, 1000);
        assertEquals(List.of("1/20", "2/40"), asked);
    }
}
