/*
 * Checks the feedback screen's title and its two submit outcomes. Text of only spaces is refused
 * and keeps the screen open, which shows the content is trimmed before the emptiness check. Any
 * real text is thanked and the screen closes.
 */
package com.syrador.app.ui;

import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class OpinionFeedbackActivityTest extends AppTest {

    @Test
    public void emptyFeedbackIsRefusedAndAnyOtherIsThankedAndCloses() {
        OpinionFeedbackActivity_ feedback = launch(OpinionFeedbackActivity_.class);
        assertEquals("客服与反馈", ((TextView) feedback.findViewById(R.id.fab)).getText().toString());
        ((TextView) feedback.findViewById(R.id.context)).setText("   ");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("内容不能为空", getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((TextView) feedback.findViewById(R.id.context)).setText("司机很准时");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("提交成功", getTextOfLatestToast());
        // The screen finishes straight after the click without waiting for anything.
        assertTrue(feedback.isFinishing());
    }
}
