/*
 * Shows a list of staff for chat, filled from the staff_list web-service response, and overlays a
 * live status text on each visible row from a Firebase value listener on the database root.
 * getChatList sends the request, and onWSResultEvent copies the staff into staffArraylist and
 * calls setlist. setlist builds the adapter and registers the listener, and the listener writes
 * status text into the on-screen rows through updateView. search builds a filtered searchList and
 * shows it with its own adapter; until setlist runs again, the listener skips its updates because
 * the adapter has changed. The listener is kept in statusRef and statusListener so that it can be
 * removed on the next setlist or in onDestroy.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.FirebaseChat;
import com.selnero.doctor.twohundredseventy.adapters.FirebaseChatAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.StaffList;
import com.selnero.doctor.twohundredseventy.datamodels.StaffListResponse;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_staff_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_chat_user_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class FragmentChats extends Fragment implements View.OnClickListener, WSEventListener {
    private ListView lvChatList;
    private TextView txtNoCollaborator;
    private FirebaseChatAdapter adapter;
    /**
     * Full list from the last successful staff_list response; row positions in the full-list
     * adapter match indexes in this list.
     */
    private ArrayList<StaffList> staffArraylist = new ArrayList<>();
    /**
     * Cleared and rebuilt on each non-empty search; shown only through setSearchChannellist.
     */
    private ArrayList<StaffList> searchList = new ArrayList<>();
    private Handler mHandler = new Handler();
    private Firebase statusRef;
    private ValueEventListener statusListener;
    View view;

    EditText edtsearch;
    ImageView search_doctor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the layout's root layout parameters are not
        // resolved against the container.
        view = inflater.inflate(R.layout.fragmentchats, null, false);
        lvChatList = (ListView) view.findViewById(R.id.lvcontactlist);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        // The Firebase client needs the Android context set before setlist creates any Firebase
        // reference.
        Firebase.setAndroidContext(getActivity());
        return view;
    }

    /**
     * Case-insensitive substring match on mobile or name. An entry matching both is added once.
     * Empty text returns early and leaves the current rows shown.
     */
    public void search(String text) {
        try {
            int textlength = text.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < staffArraylist.size(); i++) {
                    // The mobile match is checked first, and else-if means an entry matching on
                    // both fields is still added once.
                    if (staffArraylist.get(i).getMobile() != null && staffArraylist.get(i).getMobile().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    } else if (staffArraylist.get(i).getName() != null && staffArraylist.get(i).getName().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(staffArraylist.get(i));
                    }
                }
                setSearchChannellist(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSearchChannellist(String text) {
        if (searchList.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            // The filtered list gets its own adapter with empty highlight text. That makes adapter
            // differ from the one captured in setlist, so the status listener stops writing into
            // rows.
            adapter = new FirebaseChatAdapter(getActivity(),searchList, "", ((FirebaseChat)getActivity()));
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    public void getChatList() {
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMD_staff_list();
        // The staff list is requested for the mobile number saved in AppPreferences.
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), StaffListResponse.class, this).execute();
    }

    public void getChatUserList() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_chat_user_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), StaffListResponse.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // Any successful response clears staffArraylist, but the list is refilled and redrawn only
        // when the action is staff_list.
        if (nResponse.isSuccess()) {
            staffArraylist.clear();
            if (nResponse.action.equals("staff_list")) {
                StaffListResponse stafflist = (StaffListResponse) nResponse.data;
                for (StaffList staff : stafflist.getStaff()) {
                    staffArraylist.add(staff);
                }
                setlist("");
            }
        }
    }

    public void setlist(String text) {
        if (staffArraylist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new FirebaseChatAdapter(getActivity(),staffArraylist, text, ((FirebaseChat)getActivity()));
            lvChatList.setAdapter(adapter);
            // Captures this adapter so the listener can tell later whether the list still shows
            // it.
            final FirebaseChatAdapter listAdapter = adapter;
            // Each call to setlist replaces the previous listener on the database root.
            Firebase ref = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/");
            if (statusRef != null && statusListener != null) {
                statusRef.removeEventListener(statusListener);
            }
            statusRef = ref;
            // Listen for chat status changes at the database root
            statusListener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Skips the update once a search or a later setlist has replaced the adapter,
                    // because index i would no longer match the row shown at that position.
                    if (adapter != listAdapter) {
                        return;
                    }

                    for (int i=0; i<staffArraylist.size(); i++) {
                            // Stops when the fragment is detached, since AppPreferences and the
                            // inflater both need the activity.
                            if(getActivity() == null){ break;}
                            // Builds the chat node key from the user's own mobile, the staff
                            // member's mobile and the value 260.
                            String chat_ref = com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(getActivity()).getMobileNo(), staffArraylist.get(i).getMobile(), 260);
                            // Appending "" turns a missing value into the text "null", which
                            // updateView treats as no status and shows as empty.
                            String status = snapshot.child(chat_ref).child(staffArraylist.get(i).getMobile()).child("status").getValue()+"";
                            TextView view = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.firebase_chat_list_row, null).findViewById(R.id.typing);
                            // Index i in staffArraylist is applied as a row position only while
                            // the list holds the full-list adapter.
                            updateView(i, status);
                    }
                }
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    Log.e("The read failed: " ,firebaseError.getMessage());
                }
            });
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the status only into a row that is on screen. For example, with rows 10 to 15
     * visible, position 12 maps to child 2, while position 20 returns without change because
     * off-screen rows have no child view.
     */
    private void updateView(int position, String status) {
        ListView listView = lvChatList;
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (position < first || position > last) {
            return;
        }
        View view = listView.getChildAt(position - first);
        TextView txtInfo = (TextView)view.findViewById(R.id.typing);
        if(status != null && !status.equals("") && !status.equals("null")) {
            txtInfo.setText(status);
        }else{
            txtInfo.setText("");
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops Firebase from calling back into this fragment after it is
        // destroyed.
        if (statusRef != null && statusListener != null) {
            statusRef.removeEventListener(statusListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBtnAMSBack) {
            getActivity().finish();
            Util.hideKeyBordOnStartup(getActivity());
        }
    }
}
