/*
 * Shows poll entries fetched from the server in a ListView, loading the first page when the
 * fragment resumes while AppGlobals.tabnumber is 4. getpollfactorylist posts a request with the
 * role and an offset, using this fragment as listener. onWSResultEvent closes any progress dialog
 * and records the list_end flag. For a successful get_poll_list reply it hands the parsed
 * ResponsePollFactory to setMessageListData, which fills pollfactorylist and calls
 * setPollFactoryList to rebuild the adapter. The Handler, refresh, removal and activity-result
 * paths all redraw from that same pollfactorylist.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.adapters.PollFactoryAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.PollFactory;
import com.selnero.doctor.twohundredseventy.datamodels.ResponsePollFactory;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetpollFactoryList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.services.ChannelService;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.PBarDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PollFactoryFragment extends Fragment implements WSEventListener {
    private PollFactoryAdapter adapter;
    /**
     * Holds the raw list_end string from the latest reply, read whether or not the request
     * succeeded; it keeps its previous value, null at first, when the key is missing, because the
     * JSONException is only logged.
     */
    public String end_list;
    private ListView lvpoll;
    private Menu optionsMenu;
    private ArrayList<Channel> searchList = new ArrayList<>();
    private MenuItem mSearchMenuItem;
    /**
     * Passed by reference to every PollFactoryAdapter built in setPollFactoryList; pages are added
     * here and removeItem edits it in place.
     */
    private ArrayList<PollFactory> pollfactorylist = new ArrayList<PollFactory>();
    private boolean fragmentResume = false, fragmentVisible = false;
    private boolean fragmentOnCreated = false;
    private PBarDialog progressDialog = null;
    /**
     * Set to the tapped row's position by the item click listener.
     */
    public int listvalue;
    /**
     * Row position used by setPollFactoryList to scroll the list; values below 3 leave the scroll
     * position alone.
     */
    public int listValue;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the fragment and
     * expects a NetworkResponse under the "Serializable" key of the message data.
     */
    public Handler viewUpdateHandler = new Handler() {
        public void handleMessage(Message msg) {
            final NetworkResponse nResponse = (NetworkResponse) msg.getData().getSerializable("Serializable");
            // An INVITE action first reloads the channel list; every message, whatever its action
            // or success, ends by redrawing the poll list.
            if (nResponse.action.equals("INVITE")) {
                ChannelService.getChannelList(getActivity());

            } else if (!nResponse.isSuccess()) {

            }
            setPollFactoryList();
        }
    };
    /**
     * Compared with 0 in setMessageListData to choose between replacing and appending rows.
     */
    public int offset;
    public int offsetCounter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pollfactory, null, false);
        initialize(view, inflater);
        return view;
    }

    private void initialize(View view, LayoutInflater inflater) {
        Util.statusBarColorChange(getActivity());
        lvpoll = (ListView) view.findViewById(R.id.lvPollfactory);


        // Clicks only record the position; nothing is opened here.
        lvpoll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    listvalue = position;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Tab 4 triggers a fresh load; tabnumber is reset to 0 afterwards, so later resumes do not
        // fetch again.
        if (AppGlobals.tabnumber == 4) {
            // Called before tabnumber is cleared, so the check inside still sees 4 and skips the
            // Util progress dialog; the PBarDialog shown below is used instead, and
            // onWSResultEvent cancels it.
            getpollfactorylist(0);
            progressDialog = new PBarDialog(getActivity());
            progressDialog.show();
            AppGlobals.tabnumber = 0;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared Util progress dialog while paused; the PBarDialog is left to onDestroy
        // or to the network reply.
        Util.dimissProDialog();
    }

    /**
     * For example, offset 0 outside tab 4 shows the Util progress dialog before loading, while any
     * nonzero offset loads without it.
     */
    public void getpollfactorylist(int offset) {

        if (AppGlobals.tabnumber != 4) {
            if (offset == 0) {
                Util.showProDialog(getActivity());
            }

        }


        Cmd cmd = new CMDGetpollFactoryList();
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("offset", offset);
        // The reply is parsed as ResponsePollFactory and delivered to onWSResultEvent on this
        // fragment.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponsePollFactory.class, this).execute();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.dimissProDialog();
        // Cancels the PBarDialog only if it is still showing, then drops the reference so the
        // fragment no longer holds it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        progressDialog = null;
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // Both progress dialogs are closed first, whatever the outcome, so no spinner stays up
        // once a reply arrives.
        Util.dimissProDialog();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        } finally {
            // Cleared in finally so the reference is dropped even when cancel throws.
            progressDialog = null;
        }


        try {
            JSONObject jsonobj = new JSONObject(nResponse.respStr);
            // getString throws when list_end is absent, which leaves end_list unchanged.
            end_list = jsonobj.getString("list_end");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (nResponse.isSuccess()) {
            // Only get_poll_list replies carry poll data; other successful actions are ignored
            // here.
            if (nResponse.action.equals("get_poll_list")) {
                setMessageListData(nResponse);
            }


        } else {
            if (nResponse.action.equals("get_subscriber_list")) {
                try {
                    JSONObject jsonobj = new JSONObject(nResponse.respStr);
                    end_list = jsonobj.getString("list_end");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }


    private void setMessageListData(NetworkResponse nResponse) {

        // Offset 0 marks a first page, so old rows are dropped before adding: 10 old rows plus a
        // 4-row first page leave 4, while the same 4 rows at another offset would leave 14.
        if (offset == 0) {
            pollfactorylist.clear();
        }
        // The cast relies on the request having named ResponsePollFactory.class as its response
        // type.
        ResponsePollFactory messageListParser = (ResponsePollFactory) nResponse.data;
        for (PollFactory message : messageListParser.getPoll()) {
            pollfactorylist.add(message);
        }
        setPollFactoryList();
    }

    public void setPollFactoryList() {
        lvpoll.setVisibility(View.VISIBLE);

        // An empty list keeps whatever adapter was set before, so the last non-empty rows stay on
        // screen.
        if (pollfactorylist.size() > 0) {
            // A new adapter over the shared list is created on every call.
            adapter = new PollFactoryAdapter(DrawerActivity.getinstance(), pollfactorylist, PollFactoryFragment.this);
            lvpoll.setAdapter(adapter);


            // With listValue 5, row 4 is selected, one above the stored value; values from 0 to 2
            // skip repositioning.
            if (listValue >= 3) {
                lvpoll.setSelection(listValue - 1);
            }
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Throws if pos is outside the list, and needs adapter, which exists only after
     * setPollFactoryList has seen a non-empty list.
     */
    public void removeItem(int pos) {
        pollfactorylist.remove(pos);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flags record whether the tab became visible while already resumed, became visible
        // before resuming, or was hidden after having been shown once.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }


    /**
     * Does nothing until optionsMenu is set, or when the menu has no refresh item.
     */
    public void setRefreshActionButtonState(final boolean refreshing) {
        if (optionsMenu != null) {
            final MenuItem refreshItem = optionsMenu.findItem(R.id.action_refresh);
            if (refreshItem != null) {
                if (refreshing) {
                    refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
                } else {
                    refreshItem.setActionView(null);
                }
            }
        }
    }

    public void refreshview(final DrawerActivity activity) {
        // The Handler is tied to the calling thread's looper, so the Runnable runs there after
        // about 2000 ms.
        Handler mHand = new Handler();
        mHand.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelService.getChannelList(activity);
                setRefreshActionButtonState(false);
                setPollFactoryList();
            }
        }, 2000);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1242 with RESULT_OK only redraws the rows already held; nothing is fetched
        // from the server.
        if (requestCode == 1242 && resultCode == Activity.RESULT_OK) {
            setPollFactoryList();
        }


        if (resultCode == Activity.RESULT_OK) {
            String parent = data.getStringExtra("parent");

        }
    }


}
