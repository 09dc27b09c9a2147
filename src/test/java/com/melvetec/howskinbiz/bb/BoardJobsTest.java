/*
 * Robolectric tests that drive MainActivity through the drawer to the notice, FAQ and inquiry
 * boards and check the texts each list shows, using Idle.until to wait for rows and replies. Each
 * test gets a fresh activity from AppRun.start and firstStartToMain, and AppRun.stop ends it.
 * lateBody and openNow check that a body reply arriving after another row was opened is not shown
 * under the wrong row. ask posts an inquiry through the writing screen and waits until it is
 * listed again.
 */
package com.melvetec.howskinbiz.bb;

import static com.melvetec.howskinbiz.HomeJobsTest.T;
import static com.melvetec.howskinbiz.HomeJobsTest.dialogMessage;
import static com.melvetec.howskinbiz.HomeJobsTest.drawer;
import static com.melvetec.howskinbiz.HomeJobsTest.tapRow;
import static com.melvetec.howskinbiz.HomeJobsTest.text;
import static com.melvetec.howskinbiz.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.melvetec.howskinbiz.AppRun;
import com.melvetec.howskinbiz.Idle;
import com.melvetec.howskinbiz.MainActivity;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.MemoryCache;
import com.melvetec.howskinbiz.server.StandInServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {
    /**
     * Set anew by start before every test and used by every test and by ask.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        AppRun.start();
        main = AppRun.firstStartToMain();
    }

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void noticesListedAndOneOpenedAtATime() throws Exception {
        drawer(main, R.string.menu_notice);
        ExpandableListView list = main.findViewById(R.id.list_notice);
        // Three group rows mean the list has loaded; texts(list) then reads each row's title and
        // date in row order.
        Idle.until(() -> list.getChildCount() == 3, T);
        assertEquals(List.of("Calibrate the pH sensor every month", "2024.03.02", "New care methods for dry skin", "2024.02.15",
                "Service opened", "2024.01.10"), texts(list));
        tapRow(list, 1);
        Idle.until(() -> texts(list).contains("The care method pages now give advice for each moisture and oil level."), T);
        // Row 1 is open at this point, so the assertion below, which has no body for row 1, shows
        // that opening row 0 collapsed it.
        tapRow(list, 0);
        String first = "Measure the pH 7.0 buffer under Settings > Calibration once a month for exact pH readings.";
        Idle.until(() -> texts(list).contains(first), T);
        assertEquals(List.of("Calibrate the pH sensor every month", "2024.03.02", first, "New care methods for dry skin", "2024.02.15",
                "Service opened", "2024.01.10"), texts(list));
    }

    @Test
    public void faqListedOneOpenedAndTheInquiryButton() throws Exception {
        drawer(main, R.string.menu_faq);
        ExpandableListView list = main.findViewById(R.id.list_faq);
        Idle.until(() -> list.getChildCount() == 3, T);
        assertEquals(List.of("How do I connect the sensor?", "Why is the pH result missing?", "Can I measure without a customer?"), texts(list));
        tapRow(list, 2);
        Idle.until(() -> texts(list).contains("Yes. A measurement without a customer is stored as a guest result."), T);
        // The FAQ's inquiry button leads to the writing screen, which is the one holding
        // edt_contents.
        AppRun.click(main.findViewById(R.id.btn_inquire));
        assertNotNull(main.findViewById(R.id.edt_contents));
    }

    @Test
    public void aBodyArrivingLateStaysWithItsOwnNoticeAndFaq() throws Exception {
        // With the cache cleared, each body has to come from the server, so a reply can still be
        // on its way when the next row is tapped.
        MemoryCache.clear();
        drawer(main, R.string.menu_notice);
        lateBody(main.findViewById(R.id.list_notice), 102, "Measure the pH 7.0 buffer under Settings > Calibration once a month for exact pH readings.");
        drawer(main, R.string.menu_faq);
        lateBody(main.findViewById(R.id.list_faq), 202, "Turn the sensor on, open Device and pick it from the list of found devices.");
    }

    /** The first row opened and its body shown; the second opened and the first again before the second's body comes: the first keeps its own. */
    private static void lateBody(ExpandableListView list, int second, String first) throws Exception {
        Idle.until(() -> list.getChildCount() == 3, T);
        tapRow(list, 0);
        Idle.until(() -> texts(list).contains(first), T);
        // openNow taps row 2 without running the main looper, so that row's body request is still
        // pending.
        openNow(list, 2);
        // Opening row 2 collapsed row 0, so the first body is gone.
        assertFalse(texts(list).contains(first));
        // Row 0 is reopened before the reply for row 2 has been handled.
        openNow(list, 0);
        // Waits until the cache holds the entry under the key passed as second, that is, until the
        // late reply has been handled.
        Idle.until(() -> MemoryCache.get(second) != null, T);
        // Row 0 still shows its own body and not the one that came late.
        assertTrue(texts(list).contains(first));
    }

    /** A row tapped and the list laid out at once, so no reply is handled meanwhile (the main looper does not run). */
    private static void openNow(ExpandableListView list, int position) {
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted from the adapter position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        // Measuring and laying out at the list's present size makes it rebuild its children at
        // once; without this, texts would read the rows as they were before the tap.
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void inquiriesCountedAndTheAnswerShownWhenThereIsOne() throws Exception {
        drawer(main, R.string.menu_inquiry);
        ask("Which cream suits oily skin?");
        ask("Where do I buy a new probe?");
        // The answer is set on the server only after both inquiries are listed, and the list is
        // not reloaded before row 1 is tapped.
        StandInServer.answerInquiry("Which cream suits oily skin?", "Try the Light Hydra Gel.");
        ListView list = main.findViewById(R.id.list_inquiry);
        assertEquals("2 inquiries", text(main, R.id.txt_inquiry_count));
        // Row 1 holds the inquiry asked first, as the assertion below on txt_inquiry_contents
        // expects.
        tapRow(list, 1);
        Idle.until(() -> text(main, R.id.txt_answer).equals("Try the Light Hydra Gel."), T);
        assertEquals("Which cream suits oily skin?", text(main, R.id.txt_inquiry_contents));
        assertTrue(main.findViewById(R.id.relative_answer).isShown());

        main.onBackPressed();
        // Back returns to the list; the wait covers it being shown again with both rows.
        Idle.until(() -> list.isShown() && list.getChildCount() == 2, T);
        tapRow(list, 0);
        Idle.until(() -> text(main, R.id.txt_inquiry_contents).equals("Where do I buy a new probe?"), T);
        // The unanswered inquiry leaves the answer block hidden.
        assertFalse(main.findViewById(R.id.relative_answer).isShown());
    }

    @Test
    public void inquiryWrittenIsSentAndListedAnEmptyOneRefused() throws Exception {
        drawer(main, R.string.menu_faq);
        AppRun.click(main.findViewById(R.id.btn_inquire));
        // Sending with nothing typed gives a dialog whose message is the input hint.
        AppRun.click(main.findViewById(R.id.btn_send));
        assertEquals(main.getString(R.string.hint_input_inquiry), dialogMessage());
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        main.onBackPressed();
        // Back from the refused form leads to the inquiry list, which is still empty.
        Idle.until(() -> main.findViewById(R.id.list_inquiry) != null && text(main, R.id.txt_inquiry_count).equals("0 inquiries"), T);
        ask("Can the sensor measure the scalp?");
        assertEquals("1 inquiries", text(main, R.id.txt_inquiry_count));
    }

    @Test
    public void boardsShowTheErrorWhenTheServerIsDown() throws Exception {
        // With the server stopped, each board shows msg_error_occurred once it is opened.
        StandInServer.stop();
        drawer(main, R.string.menu_notice);
        Idle.until(() -> main.getString(R.string.msg_error_occurred).equals(dialogMessage()), T);
        // The error dialog is closed first so that the drawer can be used again.
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        drawer(main, R.string.menu_inquiry);
        Idle.until(() -> main.getString(R.string.msg_error_occurred).equals(dialogMessage()), T);
    }

    /** On the inquiry list: the button, the text typed, sent, the success confirmed; back on the list with it. */
    private void ask(String question) throws Exception {
        // The inquiry button is on the list screen, so ask assumes it is called there.
        AppRun.click(main.findViewById(R.id.btn_inquire));
        ((EditText) main.findViewById(R.id.edt_contents)).setText(question);
        AppRun.click(main.findViewById(R.id.btn_send));
        // The success dialog must be confirmed before the screen returns to the list.
        Idle.until(() -> main.getString(R.string.msg_inquiry_insert_success).equals(dialogMessage()), T);
        AppRun.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The list is looked up again on each check because returning from the form may give a new
        // view.
        Idle.until(() -> main.findViewById(R.id.list_inquiry) != null && texts(main.findViewById(R.id.list_inquiry)).contains(question), T);
    }
}
