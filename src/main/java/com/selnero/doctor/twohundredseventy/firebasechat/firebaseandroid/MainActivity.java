/*
 * Shows and sends one-to-one chat messages stored under a shared Firebase node named from both
 * phone numbers. onCreate derives that reference and attaches a value listener. Every snapshot
 * from that listener, from the one-shot read in onResume, or from the offline send path goes
 * through showMessages. showMessages rebuilds chatList from server messages plus locally pending
 * ones, sorts them by timestamp and marks incoming ones read while the screen is resumed.
 * sendMessage always saves to the local database first and pushes to Firebase only when online. A
 * static instance and AppGlobals.chat_ref let other code know which chat is open; onPause resets
 * the latter to "DEFAULT" and onDestroy detaches the listener.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BaseActivity;
import com.selnero.doctor.twohundredseventy.database.OfflineMessages;
import com.selnero.doctor.twohundredseventy.datamodels.OfflineMessageModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter.ChatNewAdapter;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.UserModel;
import com.selnero.doctor.twohundredseventy.fragments.Send_Chat_Fragment;
import com.selnero.doctor.twohundredseventy.services.SendOfflineMessagesService;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The one-to-one chat: the messages under the chat reference of "From" and "To", live from
 * Firebase, with a typing status and sending. Extras: To, From, Token, Type, message,
 * to_username, PROFILE.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root of the realtime database; chatRef is the child named by the chat reference.
     */
    public static final String FIREBASE_URL = "https://YOUR_FIREBASE_PROJECT.firebaseio.com/";

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this activity, so a
     * newer chat screen is not wiped when an older one is destroyed.
     */
    private static MainActivity instance;

    public RecyclerView rvListMessage;
    public View notext;
    public ImageView delete;
    /**
     * True when at least one real or pending message is shown; it decides whether the list or the
     * empty view is visible.
     */
    public boolean is_content;

    private String from, to, toUsername, chatReference;
    private Firebase chatRef;
    private ValueEventListener chatListener;
    private final ArrayList<ChatModel> chatList = new ArrayList<>();
    private ChatNewAdapter adapter;
    private EditText edtMessage;
    private TextView txtStatus;
    private View confirmLayout;
    /**
     * Only while this is true does showMessages mark incoming messages as read.
     */
    private boolean resumed;

    /**
     * Returns null before any chat screen is created or after the last one is destroyed.
     */
    public static MainActivity getinstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_conversation);
        instance = this;
        from = getIntent().getStringExtra("From");
        to = getIntent().getStringExtra("To");
        toUsername = getIntent().getStringExtra("to_username");
        // Both sides get the same node because the last ten digits of each number are ordered
        // before joining: 9000000002 to 9000000001, or +919000000001 to 9000000002, both give
        // 260_9000000001_9000000002.
        chatReference = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util
                .create_firebase_reference(from, to, 260);
        AppGlobals.chat_ref = chatReference;

        // The Android context must be set before the first Firebase object is created on the next
        // line.
        Firebase.setAndroidContext(this);
        chatRef = new Firebase(FIREBASE_URL).child(chatReference);

        ((TextView) findViewById(R.id.chat_name)).setText(toUsername);
        txtStatus = (TextView) findViewById(R.id.chat_status);
        Util.loadImage((ImageView) findViewById(R.id.imgVIcon), getIntent().getStringExtra("PROFILE"), R.drawable.defoult_img1);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        delete = (ImageView) findViewById(R.id.delete);
        notext = findViewById(R.id.notext);
        confirmLayout = findViewById(R.id.delete_confirm);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, so the status goes empty as soon as the field is cleared,
            // including the clearing onClick does after a send.
            @Override
            public void afterTextChanged(Editable s) {
                // The other side shows this under the name (FragmentChats reads it per row).
                chatRef.child(from).child("status").setValue(s.length() > 0 ? "typing..." : "");
            }
        });

        rvListMessage = (RecyclerView) findViewById(R.id.messageRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom, next to the input.
        manager.setStackFromEnd(true);
        rvListMessage.setLayoutManager(manager);
        // The adapter is given the same chatList that showMessages clears and refills in place.
        adapter = new ChatNewAdapter(this, chatList, chatRef);
        rvListMessage.setAdapter(adapter);

        // The returned listener is kept so onDestroy can remove it; it fires with the current data
        // first and then on each change under the node.
        chatListener = chatRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                showMessages(snapshot);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Log.e("chat", firebaseError.getMessage());
            }
        });
        // Messages written while offline are pushed now.
        SendOfflineMessagesService.addOfflineMessages(this);
    }

    private void showMessages(DataSnapshot snapshot) {
        // The other side's typing status is read from its own number's child; no value shows as
        // empty text.
        Object status = snapshot.child(to).child("status").getValue();
        txtStatus.setText(status == null ? "" : status.toString());

        ArrayList<ChatModel> messages = new ArrayList<>();
        ArrayList<ChatModel> placeholders = new ArrayList<>();
        ArrayList<String> sent = new ArrayList<>();
        Map<String, Object> read = new HashMap<>();
        // The status nodes under each number are children too; each ends up either skipped by the
        // catch below or as a placeholder, never as a message.
        for (DataSnapshot child : snapshot.getChildren()) {
            ChatModel model;
            try {
                model = child.getValue(ChatModel.class);
            } catch (Exception e) {
                continue;
            }
            if (model == null || model.getUserModel() == null) {
                // Placeholders are shown only when there is no real or pending message, and in
                // that case the list itself is hidden.
                placeholders.add(model == null ? new ChatModel() : model);
                continue;
            }
            messages.add(model);
            // Unique ids already on the server, used below to drop pending local copies that have
            // since been pushed.
            sent.add(model.getUnique_msg_id());
            // A message is incoming when its sender number differs from ours, compared ignoring
            // case.
            boolean incoming = !from.equalsIgnoreCase(model.getUserModel().getMobile_from());
            // While not resumed nothing is marked, so messages that arrive in the background stay
            // unread until onResume's fetch.
            if (incoming && resumed && !"READ".equalsIgnoreCase(model.getIsOpen())) {
                // Each update key is a path relative to chatRef, such as "<key>/isOpen", so all
                // read marks go out in one updateChildren call after the list is shown.
                read.put(child.getKey() + "/isOpen", "READ");
                read.put(child.getKey() + "/msgToStatus", "YES");
            }
            // Kept locally with its key, so a selected message can be found and deleted.
            Util.add_message_to_db(this, parseTime(model.getTimeStamp()), model, chatReference, model.getUnique_msg_id(),
                    model.getMsg_from_status(), model.getMsgToStatus(), model.getMessage_status(), child.getKey(),
                    model.getIsOpen(), model.getDoctor_id(), model.getPatient_id());
        }
        // Messages still waiting to be sent show with their eye tick.
        for (OfflineMessageModel local : OfflineMessages.getInstance(this).get_undelievered_message_list(chatReference, "LOCAL")) {
            // Only local messages whose id is not among the server's are added, so a message that
            // has been sent is never listed twice.
            if (!sent.contains(local.getUnique_msg_id())) {
                // The stored JSON is turned back into a ChatModel, and a null result is left out.
                ChatModel model = (ChatModel) Util.getJsonToClassObject(local.getMessage_string(), ChatModel.class);
                if (model != null) {
                    messages.add(model);
                }
            }
        }
        // Sorts by timestamp ascending; an unreadable timestamp counts as 0 and goes first, and
        // since Collections.sort is stable, equal times keep server messages before local ones.
        Collections.sort(messages, new Comparator<ChatModel>() {
            @Override
            public int compare(ChatModel a, ChatModel b) {
                return Long.compare(parseTime(a.getTimeStamp()), parseTime(b.getTimeStamp()));
            }
        });
        // Computed before placeholders are added, so placeholders never count as content.
        is_content = !messages.isEmpty();
        if (messages.isEmpty()) {
            messages.addAll(placeholders);
        }
        chatList.clear();
        chatList.addAll(messages);
        rvListMessage.setVisibility(is_content ? View.VISIBLE : View.GONE);
        notext.setVisibility(is_content ? View.GONE : View.VISIBLE);
        adapter.notifydata(0, chatList);
        if (!chatList.isEmpty()) {
            // Scrolls to the last item so the newest message is visible after every refresh.
            rvListMessage.scrollToPosition(chatList.size() - 1);
        }
        if (!read.isEmpty()) {
            // This write fires the listener again, but those messages now hold "READ", so the
            // second pass finds nothing to mark and the cycle stops.
            chatRef.updateChildren(read);
        }
    }

    /**
     * Returns 0 for null or non-numeric text, since Long.parseLong throws for both.
     */
    private static long parseTime(String timeStamp) {
        try {
            return Long.parseLong(timeStamp);
        } catch (Exception e) {
            return 0;
        }
    }

    private void sendMessage(String text) {
        // The send time in milliseconds is both the timestamp and the unique message id.
        final String time = String.valueOf(System.currentTimeMillis());
        final ChatModel model = new ChatModel();
        UserModel user = new UserModel();
        user.setName(AppPreferences.getInstance(this).getUserName());
        user.setPhoto_profile(AppPreferences.getInstance(this).getProfileImage());
        user.setMobile_from(from);
        user.setMobile_to(to);
        model.setUserModel(user);
        model.setMessage(text);
        model.setTimeStamp(time);
        model.setUnique_msg_id(time);
        model.setMsgToStatus("NO");
        model.setMsg_from_status("FALSE");
        model.setMessage_status("LOCAL");
        model.setIsOpen("NO");
        model.setDoctor_id(String.valueOf(AppGlobals.doctor_id));
        model.setPatient_id("");
        // The message is saved locally as LOCAL with an empty Firebase key before any network
        // work, so it survives if the push never happens.
        Util.add_message_to_db(this, Long.parseLong(time), model, chatReference, time, "FALSE", "NO", "LOCAL", "", "NO",
                model.getDoctor_id(), model.getPatient_id());
        if (AppGlobals.isOnline) {
            // Status fields switch to SERVER and TRUE before the push, so the copy in Firebase is
            // already marked as sent, while the local row keeps LOCAL until the push completes.
            model.setMessage_status("SERVER");
            model.setMsg_from_status("TRUE");
            final Firebase message = chatRef.push();
            message.setValue(model, new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    // On success the local row is rewritten with SERVER and the push key, which
                    // add_confirm_dilog later needs to remove the message from Firebase; on
                    // failure the row stays LOCAL.
                    if (firebaseError == null) {
                        Util.add_message_to_db(MainActivity.this, Long.parseLong(time), model, chatReference, time, "TRUE",
                                "NO", "SERVER", message.getKey(), "NO", model.getDoctor_id(), model.getPatient_id());
                    }
                }
            });
        } else {
            // When offline, a one-shot read re-runs showMessages so the new LOCAL message is
            // merged into the list.
            chatRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    showMessages(snapshot);
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }
    }

    /**
     * Shows the selected messages and asks before deleting them from the chat.
     */
    public void add_confirm_dilog(final ArrayList<OfflineMessageModel> list, final Firebase firebase) {
        // Drops null entries and any entry equal to one already kept.
        final ArrayList<OfflineMessageModel> selected = new ArrayList<>();
        for (OfflineMessageModel model : list) {
            if (model != null && !selected.contains(model)) {
                selected.add(model);
            }
        }
        confirmLayout.setVisibility(View.VISIBLE);
        final Send_Chat_Fragment fragment = new Send_Chat_Fragment();
        delete.setVisibility(View.GONE);
        // commitNow runs the transaction at once, before the fragment is handed the selected
        // messages.
        getSupportFragmentManager().beginTransaction().replace(R.id.selected_messages, fragment).commitNow();
        fragment.lerMessagensFirebase(selected);
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OfflineMessageModel model : selected) {
                    // Only messages with a Firebase key are removed there; unpushed ones exist
                    // only locally and are just deleted from the database.
                    if (model.getFirebase_key() != null && model.getFirebase_key().length() > 0) {
                        firebase.child(model.getFirebase_key()).removeValue();
                    }
                    OfflineMessages.getInstance(MainActivity.this).deleteMessage(model.getUnique_msg_id());
                }
                closeConfirm(fragment);
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeConfirm(fragment);
            }
        });
    }

    private void closeConfirm(Send_Chat_Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        confirmLayout.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        // A new adapter ends the selection.
        adapter = new ChatNewAdapter(this, chatList, chatRef);
        // Clears the flag on every row so the fresh adapter starts with nothing selected.
        for (ChatModel model : chatList) {
            model.setIs_selected(false);
        }
        rvListMessage.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.send) {
            // The trimmed text is sent; blank input is ignored and the field is left as it is.
            String text = edtMessage.getText().toString().trim();
            if (text.length() > 0) {
                edtMessage.setText("");
                sendMessage(text);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the fetch below, so that pass marks incoming messages as read.
        resumed = true;
        AppGlobals.chat_ref = chatReference;
        // Marks what arrived while away as read.
        chatRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                showMessages(snapshot);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // "DEFAULT" means that no chat is in the foreground.
        AppGlobals.chat_ref = "DEFAULT";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatRef.removeEventListener(chatListener);
        // Clears our typing status so the other side does not keep showing it after the screen
        // closes.
        chatRef.child(from).child("status").setValue("");
        if (instance == this) {
            instance = null;
        }
    }
}
