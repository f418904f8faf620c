/*
 * Drives the app's payment, wallet, coin, offer, referral, order and SMS screens under
 * Robolectric, then checks both the views and the rows the screens leave in backend.state(). Tests
 * sign in, seed rows with backend.state().insert, and open a screen from the drawer or by building
 * its activity from an explicit intent. They click through it and use waitFor until asynchronous
 * results show up in views, toasts or rows. The private helpers build JsonObject rows from
 * key/value pairs, force list layouts so item views exist as children, reach text fields in the
 * invite form's grid, count referral and log rows per user, and hand-build an incoming SMS PDU.
 * The static gateway and SMS globals that tests change are reset after each test.
 */
package com.selnero.doctor.twohundredseventy.payments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AppSettingPaymentActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.InviteDoctor;
import com.selnero.doctor.twohundredseventy.activities.PaymentFactoryActivity;
import com.selnero.doctor.twohundredseventy.activities.PaymentMyHistoryDetail;
import com.selnero.doctor.twohundredseventy.activities.Reffered_doctor;
import com.selnero.doctor.twohundredseventy.activities.WalletDetail;
import com.selnero.doctor.twohundredseventy.services.ReadSmsService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import instamojo.library.InstamojoPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payments, wallet, coins, offers, referrals, the practice's orders and SMS settings. */
public class PaymentsTest extends AppTest {

    /**
     * Sets the gateway back to unpaid and the SMS counter to zero after every test; both are
     * static fields, so the paid gateway set in aPaymentToTheDoctorIsRecordedUnpaidAndPaid, and
     * the counter that test expects at 4, would otherwise still be set for later tests in the same
     * run.
     */
    @After
    public void unpaidAgain() {
        InstamojoPay.gateway = InstamojoPay.UNPAID;
        AppGlobals.razerpaySmsBack = 0;
    }

    @Test
    public void referAndEarnShowsThePointsAndOpensInviteAndReferredFriends() throws Exception {
        DrawerActivity home = signIn("Dr. Mehta", "9876501001");
        // The user id is looked up by the number with its country prefix; it keys both the seeded
        // referral and the log counts below.
        String userId = user("+919876501001").get("user_id").getAsString();
        // The referral row is seeded before the screen opens, so the screen's first load already
        // has it.
        backend.state().insert("referrals", row("user_id", userId, "name", "Dr. Iyer", "mobile", "9800000009"));
        Activity screen = openEntry(home, "Refer and earn");
        // The points arrive after the screen's load, so the test waits for the text instead of
        // asserting at once.
        waitFor(() -> "10".equals(text(screen, R.id.total_points)));

        screen.findViewById(R.id.invite_friend_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so reading the invite intent here
        // is what makes the referred-friends intent the next one read below.
        assertEquals(InviteDoctor.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Each tap is expected to add exactly one log row of its own type for this user, as
        // counted by logs.
        waitFor(() -> logs(userId, "INVITE_SCREEN") == 1);

        screen.findViewById(R.id.reffered_friend_layout).performClick();
        Intent referred = shadowOf(screen).getNextStartedActivity();
        waitFor(() -> logs(userId, "VIEW_REFERRED_DOCTOR") == 1);
        // The referred-friends screen is built from the captured intent so that its web view's
        // last loaded URL can be checked; that URL ends with the user id.
        Reffered_doctor web = Robolectric.buildActivity(Reffered_doctor.class, referred).setup().get();
        assertEquals("https://services.example/doctor/referral_stats/" + userId,
                shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void aDoctorPickedFromThePhonesContactsIsInvited() throws Exception {
        // Contacts go in as name/number pairs; the first name is lower-case here, while the stored
        // contacts below are expected to hold it capitalised.
        PhoneContacts.fill("ravi Kumar", "9800000001", "Anita Shah", "9800000002");
        // Registers PhoneContacts under the contacts authority, so the app's contact queries are
        // answered by PhoneContacts.query.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        DrawerActivity home = signIn("Dr. Bose", "9876501002");
        String userId = user("+919876501002").get("user_id").getAsString();
        Activity refer = openEntry(home, "Refer and earn");
        refer.findViewById(R.id.invite_friend_layout).performClick();
        InviteDoctor invite = (InviteDoctor) startNext(refer);
        // The contact load is over once its progress bar is gone; by then the contacts are
        // expected in the demo_preferences store under refer_contacts.
        waitFor(() -> invite.findViewById(R.id.progress_bar_contact).getVisibility() == View.GONE);
        assertTrue(invite.getSharedPreferences("demo_preferences", Context.MODE_PRIVATE).getString("refer_contacts", "").contains("Ravi Kumar"));

        invite.findViewById(R.id.contacts_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView contacts = (RecyclerView) dialog.findViewById(R.id.contact_list_recycle);
        // RecyclerView makes item views only during layout, so the dialog's list is measured and
        // laid out by hand before getChildAt; measure(0, 0) passes unspecified specs.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 600, 800);
        // PhoneContacts sorts with String.compareTo when a sort order is given, and 'A' sorts
        // before both 'r' and 'R', so Anita Shah comes first and child 1 is the other contact.
        assertEquals("Anita Shah", ((TextView) contacts.getChildAt(0).findViewById(R.id.ccontName)).getText().toString());
        contacts.getChildAt(1).findViewById(R.id.contact_select).performClick();
        // Done copies the one picked contact into the form, leaving a single row whose first cell
        // holds the name.
        dialog.findViewById(R.id.done_click).performClick();
        LinearLayout rows = (LinearLayout) invite.findViewById(R.id.parent_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("Ravi Kumar", field(rows, 0, 0).getText().toString());

        invite.findViewById(R.id.send_refferals).performClick();
        // After the send the test expects one referral row, a toast counting one invited doctor,
        // the picked contact's number stored, and that row's name cell cleared.
        waitFor(() -> referrals(userId) == 1);
        waitFor(() -> "1 doctor invited".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9800000001", backend.state().find("referrals", "name", "Ravi Kumar").get("mobile").getAsString());
        assertEquals("", field(rows, 0, 0).getText().toString());
    }

    @Test
    public void aRowWithoutAMobileIsMarkedAndAfterASendOnlyTheBlankRowIsChecked() throws Exception {
        // fill with no pairs empties the static contact list, which may still hold contacts from
        // an earlier test.
        PhoneContacts.fill();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        signIn("Dr. Sen", "9876501003");
        String userId = user("+919876501003").get("user_id").getAsString();
        // InviteDoctor is built directly, without going through the refer screen.
        InviteDoctor invite = Robolectric.buildActivity(InviteDoctor.class).setup().get();
        LinearLayout rows = (LinearLayout) invite.findViewById(R.id.parent_layout);
        field(rows, 0, 0).setText("Dr. Rao");
        // A row with a name but no mobile gets an error on its second cell, and no referral is
        // sent.
        invite.findViewById(R.id.send_refferals).performClick();
        assertEquals("Enter mobile number", field(rows, 0, 1).getError().toString());
        assertEquals(0, referrals(userId));

        field(rows, 0, 1).setText("9800000003");
        // The next lines write into row 1, so tapping the third cell of row 0 is expected to add
        // that row.
        field(rows, 0, 2).performClick();
        field(rows, 1, 0).setText("Dr. Das");
        field(rows, 1, 1).setText("9800000004");
        invite.findViewById(R.id.send_refferals).performClick();
        // Both rows are sent, and afterwards the form is expected to shrink back to a single row.
        waitFor(() -> referrals(userId) == 2);
        waitFor(() -> rows.getChildCount() == 1);

        // The second round runs on the reset form and takes the referral count from 2 to 4.
        field(rows, 0, 0).setText("Dr. Roy");
        field(rows, 0, 1).setText("9800000005");
        field(rows, 0, 2).performClick();
        field(rows, 1, 0).setText("Dr. Jain");
        field(rows, 1, 1).setText("9800000006");
        invite.findViewById(R.id.send_refferals).performClick();
        waitFor(() -> referrals(userId) == 4);
        assertEquals("9800000005", backend.state().find("referrals", "name", "Dr. Roy").get("mobile").getAsString());
        // a later send, too, leaves only the one blank row
        waitFor(() -> rows.getChildCount() == 1);
    }

    @Test
    public void thePracticeFiltersPaidOrdersAndRedeemsOne() throws Exception {
        // Adds this test's number to the config's admin_mobiles list before signing in with it.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876501004"));
        JsonObject pending = row("title", "Yoga class", "mobile", "+919800000011", "unique_id", "YG-11", "total_amount", "500",
                "created", "2026-12-01 10:00", "redeem_status", "NO", "transaction_status", "SUCCESS", "quantity", "2");
        // pending is kept as a reference: the later wait reads redeem_status from this same
        // object, so it relies on the backend changing the inserted object in place.
        backend.state().insert("orders", pending);
        backend.state().insert("orders", row("title", "Diet chart", "mobile", "+919800000012", "unique_id", "DC-12", "total_amount", "300",
                "created", "2026-12-02 11:00", "redeem_status", "YES", "transaction_status", "SUCCESS", "quantity", "1"));
        DrawerActivity home = signIn("Dr. Kapoor", "9876501004");
        Activity orders = openEntry(home, "Orders");
        ListView list = (ListView) orders.findViewById(R.id.lvorderlist);
        // The first load is expected to list both orders, redeemed or not.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        // The pending filter is expected to drop the order whose redeem_status is already YES.
        orders.findViewById(R.id.txtpending).performClick();
        waitFor(() -> titles(list).contains("Yoga class") && !titles(list).contains("Diet chart"));
        View yoga = row(list, "Yoga class");
        assertEquals("YG-11", ((TextView) yoga.findViewById(R.id.uid)).getText().toString());
        assertEquals(View.VISIBLE, yoga.findViewById(R.id.redeemstatusno).getVisibility());

        // Redeeming writes YES to the backend row; after the list reloads, both orders show again
        // and the first one carries the redeemed mark.
        yoga.findViewById(R.id.redeemstatusno).performClick();
        waitFor(() -> "YES".equals(pending.get("redeem_status").getAsString()));
        waitFor(() -> titles(list).contains("Diet chart") && row(list, "Yoga class").findViewById(R.id.redeemStatus).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPaidItemsReceiptLeadsBackToTheCatalogue() throws Exception {
        signIn("Asha", "9876501005");
        JsonObject item = row("title", "Diet plan", "image_path", "", "discount_value", "10", "discount_type", "PERCENTAGE",
                "discounted_price", "450", "amount", "500", "total_amount", "450", "payment_type", "AMOUNT", "amount_type", "ADMIN_DEFINED",
                "discount_enable", "YES", "home_delivery", "NO", "show_last_date", "YES", "last_date", "31-12-2026");
        int itemId = backend.state().insert("payment_items", item);
        int orderId = backend.state().insert("orders", row("payment_item_id", String.valueOf(itemId), "title", "Diet plan",
                "mobile", "+919876501005", "unique_id", "DP-7", "total_amount", "450", "created", "2026-12-03 09:30",
                "redeem_status", "NO", "transaction_status", "SUCCESS", "quantity", "1", "reson", ""));
        // ID holds the payment item's int id and Transaction_id holds the order id as a string,
        // and the receipt loads both from these extras.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), PaymentMyHistoryDetail.class)
                .putExtra("ID", itemId).putExtra("Transaction_id", String.valueOf(orderId));
        PaymentMyHistoryDetail receipt = Robolectric.buildActivity(PaymentMyHistoryDetail.class, notification).setup().get();
        waitFor(() -> "Diet plan".equals(text(receipt, R.id.title)));
        assertEquals("Unique ID : DP-7", text(receipt, R.id.transid));
        // total_amount is stored as the string 450, and the receipt shows it as a double, 450.0.
        assertEquals("450.0", text(receipt, R.id.finalAmount));
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.llsuccess).getVisibility());

        receipt.findViewById(R.id.back).performClick();
        // The back button starts the catalogue with PARENT set to ALL; building
        // PaymentFactoryActivity from that same intent is expected to list the item.
        Intent back = shadowOf(receipt).getNextStartedActivity();
        assertEquals("ALL", back.getStringExtra("PARENT"));
        PaymentFactoryActivity catalogue = Robolectric.buildActivity(PaymentFactoryActivity.class, back).setup().get();
        ListView items = (ListView) catalogue.findViewById(R.id.lvorderlist);
        waitFor(() -> items.getAdapter() != null && titles(items).contains("Diet plan"));
        View plan = row(items, "Diet plan");
        // The row shows the discounted price, 450, in the price view and the full amount, 500, in
        // the discount view; show_last_date YES makes the last-date row visible.
        assertEquals("450", ((TextView) plan.findViewById(R.id.price)).getText().toString());
        assertEquals("500", ((TextView) plan.findViewById(R.id.discount)).getText().toString());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.rllastdate).getVisibility());
    }

    @Test
    public void coinsAreRedeemedToTheWalletAndTransferredToAnotherMobile() throws Exception {
        // The transfer target is inserted as a user with role_id 1, keyed by user_id, so the coins
        // it receives can be read from this object.
        JsonObject ritu = row("mobile", "+919876501006", "username", "Ritu");
        ritu.addProperty("role_id", 1);
        backend.state().insert("users", ritu, "user_id");
        DrawerActivity home = signIn("Vikram", "9876501007");
        JsonObject vikram = user("+919876501007");
        // Coins are set on the signed-in user's object after sign-in, which relies on user
        // returning the backend's own row.
        vikram.addProperty("coins", 50);
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // Picks the coins menu item by calling the drawer's listener directly instead of tapping
        // the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_coins));
        waitFor(() -> home.findViewById(R.id.txtcoins) != null && "Coins : 50".equals(text(home, R.id.txtcoins)));

        home.findViewById(R.id.txtredeem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The redeem choice moves 20 of the 50 coins into the wallet: 50 - 20 leaves the coins at
        // 30, wallet_balance becomes 20, and the dialog closes.
        dialog.findViewById(R.id.redeem).performClick();
        ((TextView) dialog.findViewById(R.id.editText1)).setText("20");
        dialog.findViewById(R.id.button1).performClick();
        waitFor(() -> "Coins : 30".equals(text(home, R.id.txtcoins)));
        assertEquals("20", vikram.get("wallet_balance").getAsString());
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.txtredeem).performClick();
        Dialog transfer = ShadowDialog.getLatestDialog();
        transfer.findViewById(R.id.transfer).performClick();
        ((TextView) transfer.findViewById(R.id.ettransfer)).setText("9876501006");
        ((TextView) transfer.findViewById(R.id.editText1)).setText("40");
        // Transferring 40 with only 30 coins left is refused with a toast naming the balance; 25
        // then goes through, leaving 30 - 25 = 5 coins and giving the target 25.
        transfer.findViewById(R.id.button1).performClick();
        waitFor(() -> "You have only 30 coins".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) transfer.findViewById(R.id.editText1)).setText("25");
        transfer.findViewById(R.id.button1).performClick();
        waitFor(() -> !transfer.isShowing());
        assertEquals(5, vikram.get("coins").getAsInt());
        assertEquals(25, ritu.get("coins").getAsInt());
    }

    @Test
    public void thePracticeSwitchesAnSmsOffAndSavesIt() throws Exception {
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876501008"));
        DrawerActivity home = signIn("Dr. Pillai", "9876501008");
        Activity settings = openEntry(home, "SMS settings");
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.history);
        // The settings list is expected to hold three entries, the second being the appointment
        // reminder.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        assertEquals("Appointment reminder SMS", ((TextView) list.getChildAt(1).findViewById(R.id.settingName)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.apply).getVisibility());
        // Toggling an entry's radio is what shows the apply button; applying saves REMINDER_SMS as
        // NO and hides the button again.
        list.getChildAt(1).findViewById(R.id.crdradio).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.apply).getVisibility());
        settings.findViewById(R.id.apply).performClick();
        JsonObject reminder = backend.state().find("app_permissions", "key", "REMINDER_SMS");
        waitFor(() -> "NO".equals(reminder.get("permission").getAsString()));
        waitFor(() -> settings.findViewById(R.id.apply).getVisibility() == View.GONE);
        // Sets the row back to YES once the saved NO has been seen.
        reminder.addProperty("permission", "YES");
    }

    @Test
    public void anIncomingBookSmsBooksThroughTheServer() throws Exception {
        DrawerActivity home = signIn("Dr. Nair", "9876501009");
        // getNextStartedService returns and removes started services one at a time, so the loop
        // skips any others until ReadSmsService is reached.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !ReadSmsService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(ReadSmsService.class.getName(), started.getComponent().getClassName());
        // The service is created and given one start command before the SMS broadcast goes out;
        // the test relies on that order for the message to reach it.
        Robolectric.buildService(ReadSmsService.class, started).create().startCommand(0, 1);
        Bundle extras = new Bundle();
        // The pdus extra carries one raw PDU from deliverPdu, and format marks it as 3gpp so the
        // platform's SmsMessage parsing can read it.
        extras.putSerializable("pdus", new Object[]{deliverPdu("919800000021", "Book tomorrow 10am")});
        extras.putString("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
        // The booking row is expected to hold the sender's number with a leading plus, the message
        // upper-cased, and the signed-in doctor's number as the recipient.
        waitFor(() -> backend.state().find("sms_bookings", "from", "+919800000021") != null);
        JsonObject booking = backend.state().find("sms_bookings", "from", "+919800000021");
        assertEquals("BOOK TOMORROW 10AM", booking.get("input").getAsString());
        assertEquals("+919876501009", booking.get("to").getAsString());
    }

    @Test
    public void theWalletsOffersAndHistoryPagesShowTheServersRows() throws Exception {
        signIn("Kavya", "9876501010");
        String userId = user("+919876501010").get("user_id").getAsString();
        // The description's [PRICE] and [OFFER] placeholders are expected to be replaced by price
        // and offer_price, each after र, giving "Was र2000, now र1499".
        backend.state().insert("offers", row("image", "", "title", "Full body check-up", "short_description", "Was [PRICE], now [OFFER]",
                "price", "2000", "offer_price", "1499"));
        backend.state().insert("wallet_history", row("user_id", userId, "type", "CASHBACK", "amount", "50", "new_wallet_amount", "50", "created", "1-12-2026"));
        WalletDetail offers = Robolectric.buildActivity(WalletDetail.class, new Intent().putExtra("type", "offers")).setup().get();
        ListView list = (ListView) offers.findViewById(R.id.ChannelListView1);
        waitFor(() -> list != null && list.getAdapter() != null && titles(list).contains("Full body check-up"));
        assertEquals("Was र2000, now र1499", ((TextView) row(list, "Full body check-up").findViewById(R.id.txtDesc)).getText().toString());

        WalletDetail history = Robolectric.buildActivity(WalletDetail.class, new Intent().putExtra("type", "History")).setup().get();
        // The history list is looked up again on every poll, because findShown returns null while
        // recAnnualList is absent or is not a RecyclerView.
        waitFor(() -> {
            RecyclerView entries = findShown(history);
            return entries != null && entries.getAdapter() != null && entries.getAdapter().getItemCount() == 1;
        });
        RecyclerView entries = findShown(history);
        entries.measure(0, 0);
        entries.layout(0, 0, 600, 800);
        // One CASHBACK entry of 50 is expected to read as 50 rupees received, with
        // new_wallet_amount shown as the updated balance.
        assertEquals("You have received 50 rupees", ((TextView) entries.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Updated wallet balance: 50", ((TextView) entries.getChildAt(0).findViewById(R.id.updated_balance)).getText().toString());
    }

    @Test
    public void aPaymentToTheDoctorIsRecordedUnpaidAndPaid() throws Exception {
        signIn("Meera", "9876501011");
        // The intent is reused for the second payment: putExtra changes and returns the same
        // Intent, so only remark differs, and that keeps the two app_payments rows apart for find.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), AppSettingPaymentActivity.class).putExtra("price", "150")
                .putExtra("total_sms", "0").putExtra("total_storage", "0").putExtra("recharge_for", "PAY")
                .putExtra("remark", "Consultation").putExtra("name", "Meera").putExtra("email", "");
        AppSettingPaymentActivity checkout = Robolectric.buildActivity(AppSettingPaymentActivity.class, pay).setup().get();
        checkout.findViewById(R.id.btn_pay).performClick();
        // With the unpaid gateway the screen finishes after writing a FAILURE row whose
        // transaction_id holds the message, and razerpaySmsBack is expected to be 4.
        waitFor(() -> checkout.isFinishing());
        JsonObject failed = backend.state().find("app_payments", "remark", "Consultation");
        assertEquals("FAILURE", failed.get("transaction_status").getAsString());
        assertEquals("Payment not completed", failed.get("transaction_id").getAsString());
        assertEquals(4, AppGlobals.razerpaySmsBack);

        // Switching the static gateway to PaidGateway makes the second payment succeed with id
        // MOJO150; the @After method switches it back.
        InstamojoPay.gateway = PaidGateway.INSTANCE;
        AppSettingPaymentActivity again = Robolectric.buildActivity(AppSettingPaymentActivity.class, pay.putExtra("remark", "Follow-up")).setup().get();
        again.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> again.isFinishing());
        JsonObject paid = backend.state().find("app_payments", "remark", "Follow-up");
        assertEquals("SUCCESS", paid.get("transaction_status").getAsString());
        assertEquals("MOJO150", paid.get("transaction_id").getAsString());
    }

    // helpers

    private static RecyclerView findShown(Activity activity) {
        // Returns null instead of throwing while the id is missing or holds another view type, so
        // a waitFor poll can simply try again.
        View view = activity.findViewById(R.id.recAnnualList);
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each form row is a ViewGroup whose cells each wrap the text field as their first child;
     * column 0 holds the name and column 1 the mobile, and the tests tap column 2 to add a row.
     */
    private static TextView field(LinearLayout rows, int row, int column) {
        ViewGroup line = (ViewGroup) rows.getChildAt(row);
        return (TextView) ((ViewGroup) line.getChildAt(column)).getChildAt(0);
    }

    /**
     * Reads the arguments as key, value, key, value and stores every value as a JSON string; an
     * odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its later value.
     */
    private static JsonObject row(String... keyThenValue) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keyThenValue.length; i += 2) {
            row.addProperty(keyThenValue[i], keyThenValue[i + 1]);
        }
        return row;
    }

    /**
     * Only rows laid out inside the forced 600 by 2000 pixel frame become children, so this lists
     * the rows that fit, not every adapter item.
     */
    private static java.util.List<String> titles(ListView list) {
        layout(list);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first laid-out row whose title matches, and fails the test with an
     * AssertionError when none does.
     */
    private static View row(ListView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void layout(ListView list) {
        // EXACTLY specs give the list a fixed 600 by 2000 frame, whatever the activity's window
        // size, so the same rows get laid out on every call.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
    }

    private static int logs(String userId, String type) {
        int n = 0;
        // Counts refer_logs rows that match both the user id and the log type; rows of other users
        // or types are skipped.
        for (JsonObject log : backend.state().table("refer_logs").values()) {
            if (log.get("user_id").getAsString().equals(userId) && log.get("log_type").getAsString().equals(type)) {
                n++;
            }
        }
        return n;
    }

    private static int referrals(String userId) {
        int n = 0;
        // Counts every referral row of the user, whatever its name or number.
        for (JsonObject row : backend.state().table("referrals").values()) {
            if (row.get("user_id").getAsString().equals(userId)) {
                n++;
            }
        }
        return n;
    }

    /** An SMS-DELIVER PDU as the radio hands it over: GSM 7-bit text from an international number. */
    private static byte[] deliverPdu(String digits, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        // An odd digit count is padded with F so the digits go in pairs; the length byte written
        // above is the digit count, not the byte count.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is written with its second digit in the high nibble: "91" is parsed as hex
            // "19", giving 0x19, and a padded last pair "1F" gives 0xF1.
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        byte[] time = {0x62, 0x21, 0x71, 0x01, 0x00, 0x00, 0x00};
        pdu.write(time, 0, time.length);
        // The length byte counts characters, which are packed as 7-bit septets below, not bytes.
        pdu.write(text.length());
        // Packs each character's low 7 bits into an accumulator at the current bit offset and
        // writes out whole bytes, low bits first. For "Bo": B (0x42) fills 7 bits; o (0x6F)
        // shifted by 7 gives 0x37C2, so 0xC2 is written and 0x37 stays with 6 bits pending.
        int bits = 0, acc = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Bits left after the last character go out as one final byte, with its upper bits zero.
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        return pdu.toByteArray();
    }
}
