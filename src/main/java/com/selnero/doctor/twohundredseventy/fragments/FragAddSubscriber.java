/*
 * Edits the subscriber list of one channel and saves the channel locally when the user is done.
 * The channel comes from the "Serializable" argument, and the starting list is any "list" argument
 * followed by the subscribers already stored as JSON on the channel. Contacts are added through
 * addSearchedContact or a phone contact pick handled in onActivityResult. Both paths reject a
 * missing number, the user's own number and a duplicate. The Done button writes the list back to
 * the channel as a JSON string, saves it through ChannelService and closes the host activity.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddMultipleSubscriberActivity;
import com.selnero.doctor.twohundredseventy.adapters.ContactListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.services.ChannelService;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;

public class FragAddSubscriber extends Fragment implements View.OnClickListener {
    private View view;
    private ImageButton imgBtnASBack;
    private TextView txtASDone;
    private ImageView imgVASAdd;
    private ListView lvASubscriber;
    private ContactListAdapter cListAdapter;
    /**
     * Backs the ContactListAdapter directly, so every add has to be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Subscriber> subscriberList = new ArrayList<>();
    private SearchView searchVSubscriber;
    private Channel channel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        view = inflater.inflate(R.layout.frag_add_subscriber, null, false);
        // Resize mode keeps the list and search field visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initialize();
        return view;
    }

    private void initialize() {
        // The "Serializable" argument is required, since later steps dereference the channel
        // without a null check.
        channel = (Channel) getArguments().getSerializable("Serializable");
        imgBtnASBack = (ImageButton) view.findViewById(R.id.imgBtnASBack);
        txtASDone = (TextView) view.findViewById(R.id.txtASDone);
        imgVASAdd = (ImageView) view.findViewById(R.id.imgVASAdd);
        lvASubscriber = (ListView) view.findViewById(R.id.lvASubscriber);
        searchVSubscriber = (SearchView) view.findViewById(R.id.searchVSubscriber);
        if (getArguments().getSerializable("list") != null) {
            subscriberList.addAll((ArrayList<Subscriber>) getArguments().getSerializable("list"));
        }

        setSearchView();
        imgBtnASBack.setOnClickListener(this);
        txtASDone.setOnClickListener(this);
        imgVASAdd.setOnClickListener(this);

        Util.applyRippleEffect(imgBtnASBack);
        Util.applyRippleEffect(txtASDone);
        // Stored subscribers are appended after the "list" argument entries, with no duplicate
        // check between the two sources.
        setSelectedSubscribers();
        setContactListData();
    }

    private void setContactListData() {
        cListAdapter = new ContactListAdapter(view.getContext(), subscriberList);
        lvASubscriber.setAdapter(cListAdapter);
        cListAdapter.notifyDataSetChanged();
    }

    private void setSearchView() {
        SearchManager searchManager = (SearchManager) view.getContext().getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo = searchManager.
                getSearchableInfo(getActivity().getComponentName());
        searchVSubscriber.setSearchableInfo(searchableInfo);
        // getIdentifier finds the platform's internal search plate view by its resource name so
        // its background can be recoloured.
        int searchPlateId = searchVSubscriber.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchVSubscriber.findViewById(searchPlateId);
        searchPlate.setBackgroundColor(getResources().getColor(R.color.app_bg_color));
        searchVSubscriber.setIconifiedByDefault(false);

        // The close button is private in SearchView; reach it via reflection to disable it and swap its icon
        try {
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            ImageView mSearchCloseButton = (ImageView) searchField.get(searchVSubscriber);
            if (mSearchCloseButton != null) {
                mSearchCloseButton.setEnabled(false);
                mSearchCloseButton.setImageResource(R.drawable.ic_right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVASAdd:
                Intent intent = new Intent(getActivity(), AddMultipleSubscriberActivity.class);
                // Started from the activity, so the result goes to the activity's onActivityResult
                // rather than to this fragment's handler.
                getActivity().startActivityForResult(intent, 1245);
                break;
            case R.id.txtASDone:
                addNewChannel(channel);
                break;
            case R.id.imgBtnASBack:
                Util.hideKeyBordOnStartup(getActivity());
                // Hides the keyboard before the fragment is unloaded.
                Util.unloadFragment(getActivity(), this);
                break;
        }
    }

    /**
     * Clears the query first, then accepts the contact only if it has a number, is not the user's
     * own number and is not already listed.
     */
    public void addSearchedContact(Subscriber subscriber) {
        searchVSubscriber.setQuery("", false);
        if (subscriber.getMobile() != null) {
            // contains is a substring test, so with a stored number "0091234", a contact "91234"
            // is also rejected as the user's own.
            if (!(AppPreferences.getInstance(getActivity()).getMobileNo().contains(subscriber.getMobile()))) {
                if (!isAlreadySelected(subscriber)) {
                    subscriberList.add(subscriber);
                    cListAdapter.notifyDataSetChanged();
                } else {
                    Util.showCenteredToast(view.getContext(), getString(R.string.subscriber_already_exist));
                }
            } else {
                Util.showCenteredToast(view.getContext(), "can't add your own number");
            }
        } else {
            Util.showCenteredToast(view.getContext(), getString(R.string.msg_phone_no_not_found));
        }
    }

    /**
     * Compares numbers by exact string equality, so "91234" and "0091234" count as different
     * subscribers.
     */
    private boolean isAlreadySelected(Subscriber subscriber) {
        boolean status = false;
        for (Subscriber listed : subscriberList) {
            if (listed.getMobile().equals(subscriber.getMobile())) {
                status = true;
                break;
            }
        }
        return status;

    }

    private void selectContact() {
        searchVSubscriber.setQuery("", false);
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Started from the fragment, so the picked phone row comes back to this fragment's
        // onActivityResult under code 1239.
        startActivityForResult(intent, 1239);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact-pick code with an OK result is handled, so cancelled picks and other
        // codes are ignored.
        if (requestCode == 1239 && resultCode == Activity.RESULT_OK) {
            // Util resolves the returned phone row into a Subscriber, and then the same three
            // checks as in addSearchedContact apply.
            Subscriber subscriber = Util.getSelectedContact(view.getContext(), data.getData());
            if (subscriber.getMobile() != null) {
                if (!(AppPreferences.getInstance(getActivity()).getMobileNo().contains(subscriber.getMobile()))) {
                    if (!isAlreadySelected(subscriber)) {
                        subscriberList.add(subscriber);
                        cListAdapter.notifyDataSetChanged();
                    } else {
                        Util.showCenteredToast(view.getContext(), getString(R.string.subscriber_already_exist));
                    }
                } else {
                    Util.showCenteredToast(view.getContext(), "can't add your own number");
                }
            } else {
                Util.showCenteredToast(view.getContext(), getString(R.string.msg_phone_no_not_found));
            }
        }
    }

    private void addNewChannel(Channel channel) {
        // Both dates are set to the same current time, and the pending status is set to -1 before
        // the save.
        channel.setAdded_on(Util.currentDateForSqlite());
        channel.setSubscriber_str(getSelectSubscribers());
        channel.setPending_status(-1);
        channel.setModified(Util.currentDateForSqlite());
        ChannelService.addChannel(view.getContext(), channel);
        // Finishing the host activity closes this fragment along with it.
        getActivity().finish();
    }

    private String getSelectSubscribers() {
        // Stays null for an empty list, and also when a conversion throws, because the value is
        // only assigned after the loop.
        String subscribers = null;
        try {
            if (subscriberList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Subscriber subscriber : subscriberList) {
                    // Each subscriber is turned into JSON by Util, so the stored string is an
                    // array with one element per listed subscriber.
                    jsonArray.put(Util.getClassObjectToJson(subscriber));
                }
                subscribers = jsonArray.toString();
            } else
                subscribers = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribers;
    }

    private void setSelectedSubscribers() {
        String jsonStr = channel.getSubscriber_str();
        if (jsonStr != null) {
            try {
                // Parsing stops at the first bad element, and the subscribers already added before
                // it stay in the list.
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Subscriber subscriber = (Subscriber) Util
                            .getJsonToClassObject(jsonArray.getJSONObject(i).toString(), Subscriber.class);
                    subscriberList.add(subscriber);
                }
            } catch (Exception e) {

            }
        }
    }

}
