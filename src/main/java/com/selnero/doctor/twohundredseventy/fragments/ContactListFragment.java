/*
 * Shows the device's phone contacts in a list and marks which of them can chat in the app, based
 * on a subscriber list fetched from a web service. A caller must run pickContact first, which
 * fills contactMap with contacts keyed by their last ten digits, then getsubscriberList, whose
 * response arrives in onWSResultEvent. That callback trims subscriber numbers the same way,
 * filterContacts flags matching contacts with "YES" and copies the map into contactlist, and
 * setlist binds the result through ContactChatAdapter. search narrows contactlist into searchList
 * for display. Tapping a row either opens the chat screen directly or, for a contact not flagged
 * for chat, asks through a dialog, then opens the chat and requests an invite SMS.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ChatUserListActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.Contact;
import com.selnero.doctor.twohundredseventy.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseDefaultChannelSubscriberList;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_default_channel_subscriber_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements WSEventListener because it passes itself to WSInteraction, so both the subscriber
 * list response and the SMS link response come back through onWSResultEvent.
 */
public class ContactListFragment extends Fragment implements WSEventListener {
    /**
     * Root view inflated in onCreateView; kept as a field and returned to the framework.
     */
    View view;
    /**
     * Subscribers from the last successful web service response, with mobiles trimmed to their
     * last ten digits; cleared on every successful response before the action is checked.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<DefaultChannelSubscriber>();
    private Handler mHandler = new Handler();
    final int RESULT_PICK_CONTACT = 9876;
    /**
     * Phone contacts keyed by their last ten digits, filled by pickContact. LinkedHashMap keeps
     * the order in which numbers were first read, and that order becomes the list order; a later
     * contact with the same number replaces the earlier value without moving its place.
     */
    Map<String, Contact> contactMap = new LinkedHashMap<>();
    /**
     * Every contact from contactMap in map order, rebuilt by filterContacts and shown by setlist;
     * search reads from this list.
     */
    private ArrayList<Contact> contactlist = new ArrayList<>();
    private ArrayList<Contact> tempcontactlist = new ArrayList<>();
    /**
     * Matches from the latest non-empty search. The adapter built in setSearchChannellist holds
     * this same list object, so the next search refills it in place.
     */
    private ArrayList<Contact> searchList = new ArrayList<>();
    /**
     * Raw contact rows from the phone book, replaced on each pickContact call.
     */
    private ArrayList<Contact> contacttemp = new ArrayList<>();
    private TextView txtNoCollaborator;
    Contact contact;
    ImageView search_doctor;
    EditText edtsearch;
    private ListView lvChatList;
    /**
     * Replaced with a new instance whenever setlist or setSearchChannellist has rows to show.
     */
    private ContactChatAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.contactlistfragment, null, false);
        lvChatList = (ListView) view.findViewById(R.id.lvcontactlist);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        // Item clicks compare the contact's ten-digit number with the stored login number; a match
        // opens the user list, and anything else opens a chat.
        lvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact model = (Contact) parent.getItemAtPosition(position);
                if (!model.getContact()
                        .equalsIgnoreCase(AppPreferences.getInstance(getActivity()).getMobileNo())) {
                    // Builds the chat reference from the login number, the contact's number and
                    // the constant 260, as every chat-opening path in this file does, so the
                    // read-status update and the delete below act on the same rows.
                    String CHAT_REFERENCE = Util.create_firebase_reference(AppPreferences.getInstance(getActivity()).getMobileNo(),
                            model.getContact(), 260);
                    Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                    // The contact is stored as ten digits, so +91 is put in front for the chat
                    // screen.
                    mainIntent.putExtra("To", "+91" + model.getContact());
                    // Marks this chat as read before counting, so the global unread count taken
                    // next no longer includes it.
                    ChatDao.getInstance(getActivity()).updateChatReadStatus(1, CHAT_REFERENCE);
                    AppGlobals.totalChatNotificationCount = ChatDao.getInstance(getActivity())
                            .getUnreadModuleTypeCount("CHAT");
                    mainIntent.putExtra("From", AppPreferences.getInstance(getActivity()).getMobileNo());
                    mainIntent.putExtra("to_username", model.getName());
                    mainIntent.putExtra("Type", "Other");
                    mainIntent.putExtra("message", "hi");
                    // Local rows for this reference are deleted before the chat screen starts.
                    ChatDao.getInstance(getActivity()).deleteChat(CHAT_REFERENCE);
                    startActivity(mainIntent);

                } else {
                    startActivity(new Intent(getActivity(),
                            ChatUserListActivity.class));
                }

            }
        });

        return view;
    }


    /**
     * Shows the progress dialog and posts the subscriber list command; the result comes back in
     * onWSResultEvent, which dismisses the dialog. Call pickContact first, or filterContacts has
     * no contacts to flag and the list stays empty.
     */
    public void getsubscriberList() {
        com.selnero.doctor.twohundredseventy.utilities.Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The dialog is dismissed for every response, successful or not, including the SMS link
        // response.
        com.selnero.doctor.twohundredseventy.utilities.Util.dimissProDialog();

        if (nResponse.isSuccess()) {
            // Clearing happens before the action check, so any successful response, such as the
            // one from send_chat_link_sms, also empties subscriberList.
            subscriberList.clear();
            if (nResponse.action.equals("get_default_channel_subscriber_list")) {
                ResponseDefaultChannelSubscriberList stafflist = (ResponseDefaultChannelSubscriberList) nResponse.data;
                for (DefaultChannelSubscriber staff : stafflist.getMobile_list()) {
                    // keep only the last 10 digits of the number
                    if (staff.getMobile() != null && staff.getMobile().length() >= 10) {
                        // Example: "+919876543210" has length 13, so substring(3, 13) keeps
                        // "9876543210", the same key form pickContact produces. A number shorter
                        // than ten characters is kept whole.
                        staff.setMobile(staff.getMobile().substring(staff.getMobile().length() - 10, staff.getMobile().length()));
                    }
                    subscriberList.add(staff);
                }
                // Contacts are flagged and copied before setlist builds the adapter from
                // contactlist.
                filterContacts();
                setlist();
            }

        }
    }

    /**
     * Sets is_show_chat to "YES" on each contact whose ten-digit key matches a subscriber whose
     * show_chat_icon is "YES" in any case, then copies every map value, flagged or not, into
     * contactlist in map order. Flags are only raised here; pickContact is what resets them to
     * "NO". A matched subscriber with a null show_chat_icon throws, because the key check passes
     * first.
     */
    private void filterContacts() {
        contactlist.clear();
        for (int i = 0; i < subscriberList.size(); i++) {
            String sMobile = subscriberList.get(i).getMobile();
            String sChat = subscriberList.get(i).getShow_chat_icon();
            if (contactMap.containsKey(sMobile) && sChat.equalsIgnoreCase("YES")) {
                contactMap.get(sMobile).setIs_show_chat("YES");
            }
        }


        Iterator<Map.Entry<String, Contact>> entries = contactMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Contact> thisEntry = entries.next();
            String key = thisEntry.getKey();
            Contact value = thisEntry.getValue();
            contactlist.add(value);
        }

    }

    /**
     * Returns null for a null map. Otherwise it returns a new list of the map's values sorted by
     * name with String.compareTo, which is case-sensitive, so "Zoe" sorts before "adam"; a contact
     * with a null name makes the sort throw.
     */
    public static List<Contact> loyaltyCountrySortMap(HashMap<String, Contact> loyaltyCountryMap) {
        List<Contact> list = null;
        if (loyaltyCountryMap != null) {
            list = new ArrayList<Contact>();
            list.addAll(loyaltyCountryMap.values());
            Collections.sort(list, new Comparator<Contact>() {

                @Override
                public int compare(Contact o1, Contact o2) {
                    return o1.getName()
                            .compareTo(o2.getName());
                }
            });
        }
        return list;
    }

    /**
     * Fills searchList with contacts whose number or name contains the text, ignoring case, then
     * shows the result. An empty text does nothing and leaves the current list on screen; a null
     * text throws inside the try and is only printed. Example: "98" matches a contact with number
     * "9876543210", and "ram" matches the name "Ramesh".
     */
    public void search(String text) {
        try {

            int textlength = text.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < contactlist.size(); i++) {
                    // subSequence(0, textlength) spans the whole lowercased text, so this is a
                    // plain substring test. The number is checked first, and the else-if keeps a
                    // contact that matches on both number and name from being added twice.
                    if (contactlist.get(i)
                            .getContact() != null && contactlist.get(i)
                            .getContact()
                            .toString()
                            .toLowerCase()
                            .contains(text.toLowerCase()
                                    .subSequence(0, textlength))) {
                        searchList.add(contactlist.get(i));
                    } else if (contactlist.get(i)
                            .getName() != null && contactlist.get(i)
                            .getName()
                            .toString()
                            .toLowerCase()
                            .contains(text.toLowerCase()
                                    .subSequence(0, textlength))) {
                        searchList.add(contactlist.get(i));
                    }
                }
                setSearchChannellist(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows searchList through a fresh adapter, or hides the list and shows the empty-state text
     * when nothing matched.
     */
    private void setSearchChannellist(String text) {
        if (searchList.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new ContactChatAdapter(getActivity(), searchList);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds contactlist to a fresh adapter when it has rows; otherwise hides the list and shows
     * the empty-state text view.
     */
    public void setlist() {
        if (contactlist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new ContactChatAdapter(getActivity(), contactlist);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads contactMap from the phone book. Each contact whose number is not null, empty or the
     * text "null" has spaces and every non-digit stripped, is cut to its last ten digits and
     * starts with is_show_chat "NO". Example: "+91 98765-43210" becomes "919876543210" and then
     * "9876543210". contactlist is cleared here as well, so the list data stays empty until
     * filterContacts runs again.
     */
    public void pickContact() {
        contactlist.clear();
        contacttemp.clear();
        contactMap.clear();
        contacttemp = com.selnero.doctor.twohundredseventy.utilities.Util.getAllContacts(getActivity().getContentResolver(), null);
        int count = 0;
        for (int i = 0; i < contacttemp.size(); i++) {
            Contact model = contacttemp.get(i);
            if (model != null && model.getContact() != null && !model.getContact()
                    .equals("") && !model.getContact()
                    .equalsIgnoreCase("null")) {
                String phone = model.getContact()
                        .replace(" ", "");
                phone = getOnlyDigits(phone);
                // A number left with fewer than ten digits, including an empty one, is kept whole
                // and becomes its own key.
                if (phone != null && phone.length() >= 10) {
                    phone = phone.substring(phone.length() - 10, phone.length());
                }
                model.setContact(phone);
                model.setIs_show_chat("NO");
                // count goes up once for each number already in the map; put then replaces the
                // earlier contact with this one.
                if (contactMap.containsKey(phone)) {
                    count++;
                }

                contactMap.put(model.getContact(), model);

            }
        }
    }

    /**
     * Removes every character that is not an ASCII digit from 0 to 9. Example: "(987) 654-3210"
     * gives "9876543210".
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }


    /**
     * Asks whether to start a chat with the named contact. Yes opens the chat screen with the same
     * read-status, count and delete steps as a direct open, then dismisses the dialog and requests
     * an invite SMS to the +91 number. No and the cross only dismiss the dialog.
     */
    private void show_chat_dialog(final String mobile, final String firebasetoken, final String un) {
        com.selnero.doctor.twohundredseventy.utilities.Util.hideKeyBordOnStartup(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        title.setText(AppGlobals.change_to_hindi(R.string.chat, getActivity()) + "");
        msg.setText(AppGlobals.change_to_hindi(R.string.do_you_want_text, getActivity()) + " " + un + " " + AppGlobals
                .change_to_hindi(R.string.chat_dialog, getActivity()));
        yes.setText(AppGlobals.change_to_hindi(R.string.yes, getActivity()) + "");
        no.setText(AppGlobals.change_to_hindi(R.string.no, getActivity()) + "");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String CHAT_REFERENCE = Util.create_firebase_reference(AppPreferences.getInstance(getActivity()).getMobileNo(), mobile, 260);
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                mainIntent.putExtra("To", "+91" + mobile);
                ChatDao.getInstance(getActivity()).updateChatReadStatus(1, CHAT_REFERENCE);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(getActivity())
                        .getUnreadModuleTypeCount("CHAT");
                mainIntent.putExtra("From", AppPreferences.getInstance(getActivity()).getMobileNo());
                mainIntent.putExtra("Token", firebasetoken);
                mainIntent.putExtra("Type", "Other");
                mainIntent.putExtra("message", "hi");
                mainIntent.putExtra("to_username", un);
                ChatDao.getInstance(getActivity()).deleteChat(CHAT_REFERENCE);
                getActivity().startActivity(mainIntent);
                dialog.dismiss();
                // The SMS request is posted after the chat screen starts, and its response goes to
                // onWSResultEvent.
                send_chat_link_sms("+91" + mobile);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the SMS link command with the login number as sender and the given number as receiver.
     * No response class is passed, and the result arrives in onWSResultEvent without the progress
     * dialog having been shown first.
     */
    public void send_chat_link_sms(String mobileno) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("to_mobile", mobileno);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null,
                this).execute();
    }


    /**
     * Binds a list of contacts to firebase_chat_list_row views. It keeps the caller's list object
     * itself, so later changes to contactlist or searchList change what it reads.
     */
    public class ContactChatAdapter extends BaseAdapter {
        private ArrayList<Contact> data;
        private LayoutInflater layoutInflater;
        private Context context;
        private int pos;
        String type;
        private String role;
        private boolean userSelect;

        public ContactChatAdapter(Context context,
                                  ArrayList<Contact> data) {

            this.data = data;
            this.context = context;

            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {

            return data.size();
        }

        public Object getItem(int position) {

            return data.get(position);
        }

        public long getItemId(int position) {

            return position;
        }


        /**
         * Reuses a recycled row through its ViewHolder tag, then sets visibility and listeners for
         * this position. The login user's own row hides the SMS, title, delete and call views.
         * Other rows show the live chat or invite title depending on is_show_chat, and they show
         * the call button only when the user's role id is 5. Listeners are set again on every call
         * so that a recycled row acts on its current position.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;

            // A new row looks up its views once and stores them in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater
                        .inflate(R.layout.firebase_chat_list_row, parent, false);

                holder.txtName = (TextView) convertView.findViewById(R.id.service_name);
                holder.imgVIcon = (CircleImageView) convertView.findViewById(R.id.imgVIcon);
                holder.designation = (TextView) convertView.findViewById(R.id.designation);
                holder.unreadcount = (TextView) convertView.findViewById(R.id.unreadcount);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.chattitle = (TextView) convertView.findViewById(R.id.chattitle);
                holder.sms = (ImageButton) convertView.findViewById(R.id.sms);
                holder.call = (ImageButton) convertView.findViewById(R.id.call);
                holder.imgDContactDelete = (ImageButton) convertView.findViewById(R.id.imgDContactDelete);
                holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
                // set tag
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Date, time and unread count are hidden on every bind, since contacts have none of
            // them.
            holder.date.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            if (!AppPreferences.getInstance(context).getMobileNo()
                    .equalsIgnoreCase(data.get(position)
                            .getContact())) {
                // When is_show_chat is null, empty or "null", none of the three views is touched,
                // so a recycled row keeps whatever visibility its previous contact set.
                if (data.get(position).getIs_show_chat() != null && !data.get(position)
                        .getIs_show_chat()
                        .equals("") &&
                        !data.get(position)
                                .getIs_show_chat()
                                .equalsIgnoreCase("null")) {
                    // A "YES" contact can already chat, so the SMS button is hidden and the delete
                    // button shown. Any other value shows the invite title and the SMS button
                    // instead.
                    if (data.get(position).getIs_show_chat()
                            .equalsIgnoreCase("YES")) {
                        holder.sms.setVisibility(View.GONE);
                        holder.chattitle.setVisibility(View.VISIBLE);
                        holder.chattitle.setText(AppGlobals.change_to_hindi(R.string.livevhat, getActivity()) + "");
                        holder.imgDContactDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.sms.setVisibility(View.VISIBLE);
                        holder.chattitle.setVisibility(View.VISIBLE);
                        holder.chattitle.setText(AppGlobals.change_to_hindi(R.string.invite, getActivity()) + "");
                        holder.imgDContactDelete.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.sms.setVisibility(View.GONE);
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
            }
            if (data.get(position)
                    .getContact()
                    .equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
                holder.call.setVisibility(View.GONE);
            } else {
                // Other contacts get a call button only for role id 5.
                if (AppPreferences.getInstance(context).getRoleId() == 5) {
                    holder.call.setVisibility(View.VISIBLE);
                } else {
                    holder.call.setVisibility(View.GONE);
                }
            }
            holder.unreadcount.setVisibility(View.GONE);
            // Dials the contact's ten-digit number through Util.call.
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.selnero.doctor.twohundredseventy.utilities.Util.call(context, data.get(position).getContact());
                }
            });

            holder.txtName.setText(data.get(position)
                    .getName());


            holder.designation.setText(data.get(position)
                    .getContact());
            // A row tap opens the chat directly for a "YES" contact and asks through
            // show_chat_dialog for any other contact. It opens the user list instead when the
            // login number equals +91 plus this contact.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored login number carries "+91", the phone book's number is 10 digits.
                    if (!AppPreferences.getInstance(context)
                            .getMobileNo()
                            .equalsIgnoreCase("+91" + data.get(position).getContact())) {
                        // getIs_show_chat has no null check here. pickContact sets "NO" on every
                        // contact it loads, so rows built from contactMap always have a value.
                        if (data
                                .get(position)
                                .getIs_show_chat()
                                .equalsIgnoreCase("YES")) {
                            // Same steps as the fragment's item click, plus the contact's firebase
                            // token passed as the Token extra.
                            String CHAT_REFERENCE = Util
                                    .create_firebase_reference(
                                            AppPreferences.getInstance(context)
                                                    .getMobileNo(),
                                            data.get(position)
                                                    .getContact(),
                                            260);
                            Intent mainIntent = new Intent(context,
                                    MainActivity.class);
                            mainIntent.putExtra("To", "+91"
                                    + data.get(position)
                                    .getContact());
                            ChatDao.getInstance(context)
                                    .updateChatReadStatus(1,
                                            CHAT_REFERENCE);
                            AppGlobals.totalChatNotificationCount = ChatDao
                                    .getInstance(context)
                                    .getUnreadModuleTypeCount(
                                            "CHAT");
                            mainIntent
                                    .putExtra(
                                            "From",
                                            AppPreferences
                                                    .getInstance(
                                                            context)
                                                    .getMobileNo());
                            mainIntent
                                    .putExtra(
                                            "Token",
                                            data.get(
                                                    position)
                                                    .getFirebase_token());
                            mainIntent.putExtra(
                                    "Type",
                                    "Other");
                            mainIntent.putExtra(
                                    "message",
                                    "hi");
                            mainIntent
                                    .putExtra(
                                            "to_username",
                                            data.get(
                                                    position)
                                                    .getName());
                            ChatDao.getInstance(context)
                                    .deleteChat(CHAT_REFERENCE);
                            context.startActivity(mainIntent);
                        } else {
                            show_chat_dialog(data
                                    .get(position)
                                    .getContact(), data
                                    .get(position)
                                    .getFirebase_token(), data
                                    .get(position)
                                    .getName());
                        }
                    } else {
                        context.startActivity(new Intent(context, ChatUserListActivity.class));
                    }
                }
            });
            // The SMS button makes the same chat-or-dialog choice as a row tap, but it compares
            // the login number with the bare ten-digit contact and does nothing on a match.
            holder.sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppPreferences.getInstance(context)
                            .getMobileNo()
                            .equalsIgnoreCase(data.get(position).getContact())) {
                        if (data
                                .get(position)
                                .getIs_show_chat()
                                .equalsIgnoreCase("YES")) {
                            String CHAT_REFERENCE = Util
                                    .create_firebase_reference(
                                            AppPreferences.getInstance(context)
                                                    .getMobileNo(),
                                            data.get(position)
                                                    .getContact(),
                                            260);
                            Intent mainIntent = new Intent(context,
                                    MainActivity.class);
                            mainIntent.putExtra("To", "+91"
                                    + data.get(position)
                                    .getContact());
                            ChatDao.getInstance(context)
                                    .updateChatReadStatus(1,
                                            CHAT_REFERENCE);
                            AppGlobals.totalChatNotificationCount = ChatDao
                                    .getInstance(context)
                                    .getUnreadModuleTypeCount(
                                            "CHAT");
                            mainIntent
                                    .putExtra(
                                            "From",
                                            AppPreferences
                                                    .getInstance(
                                                            context)
                                                    .getMobileNo());
                            mainIntent
                                    .putExtra(
                                            "Token",
                                            data.get(
                                                    position)
                                                    .getFirebase_token());
                            mainIntent.putExtra(
                                    "Type",
                                    "Other");
                            mainIntent.putExtra(
                                    "message",
                                    "hi");
                            mainIntent
                                    .putExtra(
                                            "to_username",
                                            data.get(
                                                    position)
                                                    .getName());
                            ChatDao.getInstance(context)
                                    .deleteChat(CHAT_REFERENCE);
                            context.startActivity(mainIntent);
                        } else {
                            show_chat_dialog(data
                                    .get(position)
                                    .getContact(), data
                                    .get(position)
                                    .getFirebase_token(), data
                                    .get(position)
                                    .getName());
                        }
                    }
                }
            });

            // The delete button repeats the SMS button's chat-or-dialog steps; it does not remove
            // the contact.
            holder.imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppPreferences.getInstance(context)
                            .getMobileNo()
                            .equalsIgnoreCase(data.get(position).getContact())) {
                        if (data
                                .get(position)
                                .getIs_show_chat()
                                .equalsIgnoreCase("YES")) {
                            String CHAT_REFERENCE = Util
                                    .create_firebase_reference(
                                            AppPreferences.getInstance(context)
                                                    .getMobileNo(),
                                            data.get(position)
                                                    .getContact(),
                                            260);
                            Intent mainIntent = new Intent(context,
                                    MainActivity.class);
                            mainIntent.putExtra("To", "+91"
                                    + data.get(position)
                                    .getContact());
                            ChatDao.getInstance(context)
                                    .updateChatReadStatus(1,
                                            CHAT_REFERENCE);
                            AppGlobals.totalChatNotificationCount = ChatDao
                                    .getInstance(context)
                                    .getUnreadModuleTypeCount(
                                            "CHAT");
                            mainIntent
                                    .putExtra(
                                            "From",
                                            AppPreferences
                                                    .getInstance(
                                                            context)
                                                    .getMobileNo());
                            mainIntent
                                    .putExtra(
                                            "Token",
                                            data.get(
                                                    position)
                                                    .getFirebase_token());
                            mainIntent.putExtra(
                                    "Type",
                                    "Other");
                            mainIntent.putExtra(
                                    "message",
                                    "hi");
                            mainIntent
                                    .putExtra(
                                            "to_username",
                                            data.get(
                                                    position)
                                                    .getName());
                            ChatDao.getInstance(context)
                                    .deleteChat(CHAT_REFERENCE);
                            context.startActivity(mainIntent);
                        } else {
                            show_chat_dialog(data
                                    .get(position)
                                    .getContact(), data
                                    .get(position)
                                    .getFirebase_token(), data
                                    .get(position)
                                    .getName());
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Cached row views, filled once per inflated row and reached later through the row's tag.
         */
        class ViewHolder {
            private ImageButton sms, call;
            private TextView time, chattitle, txtName, date, designation, typing, unreadcount;
            private CircleImageView imgVIcon;
            private ImageButton imgDContactDelete;
            private RelativeLayout rlItem;
        }


    }
}
