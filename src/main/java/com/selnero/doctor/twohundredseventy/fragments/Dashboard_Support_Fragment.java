/*
 * Shows and sends the user's support chat, kept in the Firebase realtime database. The node name
 * comes from support_reference applied to the saved mobile number. SupportChatFirebaseAdapter
 * reads that node into the list, and sendMessage pushes new ChatModel entries to it. The newest
 * fragment is kept in a static field so other code can reach its list and notext views, and the
 * field is cleared when that view is destroyed. Taps on images, files and map messages in the chat
 * open other screens.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.BrowserActivity;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.adapters.SupportChatFirebaseAdapter;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.adapter.ClickListenerChatFirebase;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model.UserModel;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

/**
 * The user's live chat with the app's support, under "260_support_<mobile>" in the realtime
 * database. The list stays until the first message arrives; notext shows meanwhile.
 */
public class Dashboard_Support_Fragment extends Fragment implements ClickListenerChatFirebase {

    /**
     * The fragment whose view is alive; it is null before the first view and after that view is
     * destroyed.
     */
    private static Dashboard_Support_Fragment instance;
    /**
     * Reset to false each time a new view is built.
     */
    public static boolean is_content = false;
    public RecyclerView rvListMessage;
    public View notext;
    private EditText edtMessage;
    private DatabaseReference supportRef;
    private SupportChatFirebaseAdapter adapter;

    public static Dashboard_Support_Fragment getinstance() {
        return instance;
    }

    /** The support conversation of this mobile number. */
    public static String support_reference(String mobile) {
        // Non-digits are removed and only the last ten digits are kept, so different formats of
        // one number reach one node. For example, "+1 (555) 010-2030" gives "15550102030" and then
        // "5550102030". A null number yields the bare prefix.
        String digits = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return "260_support_" + (digits.length() > 10 ? digits.substring(digits.length() - 10) : digits);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_support_fragment, container, false);
        instance = this;
        is_content = false;
        rvListMessage = (RecyclerView) view.findViewById(R.id.rvSupportMessages);
        notext = view.findViewById(R.id.notext);
        edtMessage = (EditText) view.findViewById(R.id.edtSupportMessage);
        view.findViewById(R.id.support_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        supportRef = AppGlobals.mFirebaseDatabaseReference.child(support_reference(AppPreferences.getInstance(getActivity()).getMobileNo()));
        adapter = new SupportChatFirebaseAdapter(supportRef, AppPreferences.getInstance(getActivity()).getUserName(), this, true, getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest messages in view at the bottom.
        manager.setStackFromEnd(true);
        rvListMessage.setLayoutManager(manager);
        rvListMessage.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter was built for this view, so it is cleaned up along with it.
        adapter.cleanup();
        // A newer fragment may already have set instance, so only this fragment's own entry is
        // cleared.
        if (instance == this) {
            instance = null;
        }
    }

    private void sendMessage() {
        String text = edtMessage.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (text.length() == 0) {
            return;
        }
        // A single time value serves as both the timestamp and the message id.
        String time = String.valueOf(System.currentTimeMillis());
        UserModel user = new UserModel();
        user.setName(AppPreferences.getInstance(getActivity()).getUserName());
        user.setPhoto_profile(AppPreferences.getInstance(getActivity()).getProfileImage());
        user.setMobile_from(AppPreferences.getInstance(getActivity()).getMobileNo());
        // Addressed to SUPPORT rather than to a mobile number.
        user.setMobile_to("SUPPORT");
        ChatModel model = new ChatModel();
        model.setUserModel(user);
        model.setMessage(text);
        model.setTimeStamp(time);
        model.setUnique_msg_id(time);
        model.setMsgToStatus("NO");
        model.setMsg_from_status("TRUE");
        model.setMessage_status("SERVER");
        model.setIsOpen("NO");
        // push() creates a new child key each time, so every message becomes its own entry and
        // none overwrite another.
        supportRef.push().setValue(model);
        edtMessage.setText("");
    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick, String type) {
        // Any type other than FILE, including null, opens as an image in the zoom screen.
        if ("FILE".equalsIgnoreCase(type)) {
            startActivity(new Intent(getActivity(), BrowserActivity.class).putExtra("URL", urlPhotoClick));
        } else {
            startActivity(new Intent(getActivity(), ZoomActivity.class).putExtra("TYPE", "IMAGE").putExtra("Pos", position)
                    .putExtra("IMAGE", urlPhotoClick));
        }
    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        // Opens a geo URI centred on the point at zoom 17, with a query that marks the same
        // coordinates.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?z=17&q=" + latitude + "," + longitude)));
    }
}
