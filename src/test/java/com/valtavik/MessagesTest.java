package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.slotes.activities.MessagesTabsActivity;
import com.renbevia.slotes.activities.NewMessagesActivity;
import com.renbevia.slotes.activities.ReadMessageActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.SentMessagesFragment;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

public class MessagesTest extends AppTestBase {

    @Test
    public void inboxListsMessagesAndOpeningUnreadOneMarksItRead() throws Exception {
        openMessages();
        assertEquals(2, DataController.getInstance().getInboxMessages().size());
        List<View> rows = rows(inboxList());
        assertEquals("Your weekly bonus", text(rows.get(0), R.id.message_title));
        assertEquals("Welcome to the casino", text(rows.get(1), R.id.message_title));
        assertEquals(color(R.color.myAccentColor), dot(rows.get(0)));

        rows.get(0).findViewById(R.id.main_view).performClick();
        ReadMessageActivity read = startNext(ReadMessageActivity.class);
        ViewPager pager = (ViewPager) read.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        View page = page(pager, "Your weekly bonus");
        assertEquals("A bonus of 10 points was added to your casino wallet.", text(page, R.id.full_message_body));
        waitUntil("message read", () -> inboxMessage("Your weekly bonus").isChecked());
        assertEquals(color(R.color.dividerColor), dot(rows.get(0)));
        assertEquals(1, backend.received("read_user_message").size());
    }

    /**
     * An info message sends no read request; paging from it to the unread one marks that one read
     * (ReadMessageActivity.changeState) and its row turns passive.
     */
    @Test
    public void pagingToUnreadMessageMarksItRead() throws Exception {
        openMessages();
        rows(inboxList()).get(1).findViewById(R.id.main_view).performClick();
        ReadMessageActivity read = startNext(ReadMessageActivity.class);
        assertTrue(backend.received("read_user_message").isEmpty());

        ((ViewPager) read.findViewById(R.id.pager)).setCurrentItem(0);
        idle();
        waitUntil("message read", () -> inboxMessage("Your weekly bonus").isChecked());
        assertEquals(color(R.color.dividerColor), dot(rows(inboxList()).get(0)));
    }

    @Test
    public void newMessageIsSentAndAppearsInSentList() throws Exception {
        MessagesTabsActivity messages = openMessages();
        click(messages, R.id.new_message_button);
        NewMessagesActivity compose = startNext(NewMessagesActivity.class);
        type(compose, R.id.new_message_subject, "Bonus question");
        // a line break as a word processor pastes it (vertical tab) and a plain one
        type(compose, R.id.new_message_body, "Hello,\u000bwhen does the bonus expire?\nAnna");
        click(compose, R.id.send_message_button);

        waitUntil("sent", () -> "Your message has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field(compose, R.id.new_message_subject));
        assertEquals("", field(compose, R.id.new_message_body));
        Backend.Message stored = backend.user("player1").getMessages().get(3);
        assertEquals("Bonus question", stored.getSubject());
        assertEquals("Hello,\u000bwhen does the bonus expire?\nAnna", stored.getBody());
        waitUntil("sent list", () -> rows(sentList(messages)).size() == 2);
        assertEquals("Bonus question", text(rows(sentList(messages)).get(0), R.id.message_title));
    }

    @Test
    public void messageWithoutSubjectOrBodyIsRefused() throws Exception {
        click(openMessages(), R.id.new_message_button);
        NewMessagesActivity compose = startNext(NewMessagesActivity.class);
        type(compose, R.id.new_message_subject, "Only a subject");
        click(compose, R.id.send_message_button);
        assertEquals("Please fill in the subject and the message.", dialogText(compose));
        type(compose, R.id.new_message_subject, " ");
        type(compose, R.id.new_message_body, "Only a body");
        click(compose, R.id.send_message_button);
        idle();
        assertTrue(backend.received("add_user_message").isEmpty());
        assertEquals(3, backend.user("player1").getMessages().size());
    }

    /**
     * Signs in, checks the drawer's unread badge and opens the messages screen from the drawer.
     */
    private MessagesTabsActivity openMessages() throws Exception {
        com.renbevia.slotes.activities.MainActivity lobby = signIn("player1", "Secret123");
        assertEquals("1", text(lobby, R.id.text_message_count));
        click(lobby, R.id.item_messages);
        MessagesTabsActivity messages = startNext(MessagesTabsActivity.class);
        waitUntil("sent messages", () -> DataController.getInstance().getSentMessages() != null);
        return messages;
    }

    private Backend.Message inboxMessage(String subject) {
        for (Backend.Message m : backend.user("player1").getMessages()) {
            if (m.getSubject().equals(subject)) {
                return m;
            }
        }
        throw new AssertionError("no message " + subject);
    }

    private static ListView inboxList() {
        return (ListView) ViewController.getViewController().getInboxMessagesFragment().getView().findViewById(R.id.messages_list);
    }

    private static ListView sentList(MessagesTabsActivity messages) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (f instanceof SentMessagesFragment) {
                return (ListView) f.getView().findViewById(R.id.messages_list);
            }
        }
        throw new AssertionError("no sent list");
    }

    /**
     * Lays the list out as a screen would and returns its rows.
     */
    private static List<View> rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View page(ViewPager pager, String subject) {
        for (View page : rows(pager)) {
            if (subject.equals(text(page, R.id.full_message_subject))) {
                return page;
            }
        }
        throw new AssertionError("no page " + subject);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String field(Activity activity, int id) {
        return ((com.rey.material.widget.EditText) activity.findViewById(id)).getText().toString();
    }

    private static int dot(View row) {
        return shadowOf((GradientDrawable) row.findViewById(R.id.status_image_view).getBackground()).getLastSetColor();
    }

    private static int color(int id) {
        return DataController.getResources().getColor(id);
    }

    private static String dialogText(Activity activity) {
        idle();
        for (Fragment f : ((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.rey.material.app.DialogFragment) {
                return ((TextView) ((com.rey.material.app.DialogFragment) f).getDialog().findViewById(R.id.error_msg)).getText().toString();
            }
        }
        throw new AssertionError("no dialog");
    }
}
