/*
 * Checks that RecycleHolder.setVisibilityItem collapses a row's layout height to 0 when it is set
 * to GONE. Setting it to VISIBLE again must restore the visibility and the row's original
 * WRAP_CONTENT height and MATCH_PARENT width.
 */
package com.prisalio.yhd.recyHelper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalio.yhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecycleHolderTest {
    @Test
    public void anItemShownAgainGetsItsSizeBack() {
        TextView row = new TextView(RuntimeEnvironment.getApplication());
        row.setId(R.id.tv_text);
        // These starting params are the exact values the last two asserts expect to get back after
        // the row is shown again.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecycleHolder holder = new RecycleHolder(row);
        holder.setVisibilityItem(R.id.tv_text, View.GONE);
        assertEquals(0, row.getLayoutParams().height);

        holder.setVisibilityItem(R.id.tv_text, View.VISIBLE);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.getLayoutParams().width);
    }
}
