/*
 * Checks the chat-support path end to end: a user is signed in, marked as a support user in their
 * stored user record, and a fresh home screen is started so the drawer can offer the chat-support
 * entry. Opening it shows the support fragment with its empty-state label, and sending one message
 * must appear in three places: the message list, the hidden empty label, and the Firebase value
 * under the support path built from the mobile without its country code.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.fragments.Dashboard_Support_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The drawer's chat support: a support user writes to support and sees the conversation. */
public class SupportChatTest extends ChatTest {

    @Test
    public void theSupportEntryOpensTheLiveSupportChat() throws Exception {
        signIn("Rekha", "9770000131");
        // The flag is set after signIn, so the home that signIn started is not used and a new one
        // is built below.
        user("+919770000131").addProperty("is_support_user", "YES");
        // The next start of the home asks check_app_version, which now says support user.
        final DrawerActivity home = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        final MenuItem entry = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_chat_support);
        // The entry's visibility changes only after the backend answers, so the test polls instead
        // of asserting at once.
        waitFor(() -> entry.isVisible());
        home.onNavigationItemSelected(entry);
        // Both the static instance and its view must exist before fields such as notext are read,
        // or they could still be unset.
        waitFor(() -> Dashboard_Support_Fragment.getinstance() != null && Dashboard_Support_Fragment.getinstance().getView() != null);
        Dashboard_Support_Fragment support = Dashboard_Support_Fragment.getinstance();
        assertEquals(android.view.View.VISIBLE, support.notext.getVisibility());

        ((EditText) support.getView().findViewById(R.id.edtSupportMessage)).setText("My reports do not open");
        support.getView().findViewById(R.id.support_send).performClick();
        final RecyclerView messages = support.rvListMessage;
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two calls getChildAt(0) would return null.
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        assertEquals("My reports do not open", ((TextView) messages.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(android.view.View.GONE, support.notext.getVisibility());
        // The stored value is a map of pushed entries; after a single send its first value is the
        // one message's map.
        Map<?, ?> stored = (Map<?, ?>) ((Map<?, ?>) firebaseValue("260_support_9770000131")).values().iterator().next();
        assertEquals("My reports do not open", stored.get("message"));
    }
}
