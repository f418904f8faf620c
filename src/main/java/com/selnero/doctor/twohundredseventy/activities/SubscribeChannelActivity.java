/*
 * Lists the channels a user subscribes to, fetched from the server, and filters them by name
 * through an action-bar search box. initialize sets up the action bar and views, then calls
 * getSubscribeChannelList, which posts a CMDSubscriberChannel request with the stored mobile
 * number. onWSResultEvent keeps the parsed channels in subscribeChannelList.
 * setSubscribeChannellist shows the full list and setSearchChannelList shows the filtered
 * searchList, each building a fresh adapter or showing a message. The menu and the reply can
 * arrive in either order, so search visibility is updated from both sides.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.SubscribeChannelListAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.ChannelListParser;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDSubscriberChannel;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class SubscribeChannelActivity extends BaseActivity implements WSEventListener{


    /**
     * Null until onCreateOptionsMenu runs; setSearchVisiblity returns early while it is null.
     */
    private MenuItem mSearchMenuItem;

    private SearchView mSearchView;

    private SubscribeChannelListAdapter channelListAdapter;

    private ListView lvSubscribeChannel;
    private ProgressBar pbImage;
    private TextView txtNoChannel;
    /**
     * Holds the channels from the last successful fetch with data; each refresh replaces it rather
     * than merging into it.
     */
    private ArrayList<Channel> subscribeChannelList = new ArrayList<>();
    /**
     * Reused across searches: cleared at the start of each non-empty query and refilled with
     * entries taken from subscribeChannelList.
     */
    private ArrayList<Channel> searchList =  new ArrayList<>();

    private MenuItem mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_subscribe_channels);
        initialize();
    }

    private void initialize() {
        setActionBarHeader();
        Util.statusBarColorChange(SubscribeChannelActivity.this);
        Util.callGoogleAnalytics(SubscribeChannelActivity.this, getString(R.string.Subscribe_Channels));
        lvSubscribeChannel = (ListView) findViewById(R.id.lvSubscribeChannel);
        txtNoChannel = (TextView) findViewById(R.id.txtNoChannel);
        pbImage = (ProgressBar) findViewById(R.id.pbImage);


        getSubscribeChannelList();
    }

    private void setActionBarHeader() {


        SpannableString s = new SpannableString(getResources().getString(R.string.Subscribe_Channels));
        s.setSpan(new TypefaceSpan("Roboto-Medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(s);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.themeColorBlue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Collapses and empties the search box whenever the screen pauses, so no filtered view
        // remains when the user comes back.
        closeSearchView();
    }

    private void closeSearchView() {
        if (mSearchView != null) {
            // The menu item and view are touched only once the menu exists and the search view is
            // visible.
            if (mSearchView.isShown()) {
                mSearchMenuItem.collapseActionView();
                mSearchView.setQuery("", false);
                mSearchView.setIconified(true);
            }
        }
    }

    private void getSubscribeChannelList() {
        pbImage.setVisibility(View.VISIBLE);
        Cmd cmd = new CMDSubscriberChannel();
        // Every call sends the same last_id and an empty keyword, so filtering by name happens
        // only on the device, in search.
        String last_id="0";
        cmd.addData("last_id",last_id);
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("keyword", "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ChannelListParser.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // The progress bar is hidden on every reply, but only a successful one changes what is
        // shown; after a failure the previous list stays.
        pbImage.setVisibility(View.GONE);
        if (nResponse.isSuccess())
        {
            if(nResponse.data!= null){
                ChannelListParser channelListParser = (ChannelListParser) nResponse.data;
                subscribeChannelList = channelListParser.getChannels();
                setSubscribeChannellist();
            }else{

                // A success without data shows the no-channel text but leaves any earlier adapter
                // and list in place.
                txtNoChannel.setText(R.string.no_channel_found);
                txtNoChannel.setVisibility(View.VISIBLE);

            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mRefresh = menu.findItem(R.id.action_refresh);
		mRefresh.setVisible(true);
       mSearchMenuItem = menu.findItem(R.id.action_search);


        // The reply may already have arrived before the menu is built, so visibility is set here
        // from the current list as well as after each load.
        setSearchVisiblity();



        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Assumes current activity is the searchable activity
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {



            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                Util.hideKeyBordOnStartup(SubscribeChannelActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the query restores the full list, and any non-empty text filters it
                // again on every keystroke.
                if (newText.length() > 0) {

                    search(newText);


                } else {

                    setSubscribeChannellist();

                }

                return true;
            }
        });

        return true;
    }

    private void setSearchVisiblity() {
        if (mSearchMenuItem == null) {
            return;
        }
        if (subscribeChannelList.size() > 0) {
            mSearchMenuItem.setVisible(true);
        } else {
            mSearchMenuItem.setVisible(false);
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isfinish = false;
        // Returns true only for the home item; refresh starts a new fetch but still reports false.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            isfinish = true;
        }
        if (item.getItemId() == R.id.action_refresh)
        {
            getSubscribeChannelList();
        }
        return isfinish;
    }



    private void search(String text)
    {
        try {
            int textlength = text.length();
            // An empty string leaves searchList and the list view unchanged.
            if(textlength>0){
                searchList.clear();
                for(int i=0;i<subscribeChannelList.size();i++){

                    // Case-insensitive substring match on the channel name, and channels with a
                    // null name never match. Example: the query "car" matches "Cardiology Talks"
                    // but not "Neuro Digest".
                    if(subscribeChannelList.get(i).getChannel_name()!=null && subscribeChannelList.get(i).getChannel_name().toString().toLowerCase().contains(text.toLowerCase().subSequence(0, textlength)) ){
                        searchList.add(subscribeChannelList.get(i));
                    }
                }
                setSearchChannelList();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setSubscribeChannellist() {
        if (subscribeChannelList.size() > 0) {
            // A new adapter is built on every call, so it always wraps the list passed here.
            channelListAdapter = new SubscribeChannelListAdapter(this, subscribeChannelList);
            lvSubscribeChannel.setAdapter(channelListAdapter);
            channelListAdapter.notifyDataSetChanged();
            setSearchVisiblity();
            txtNoChannel.setVisibility(View.GONE);

        } else {
            // With no channels the list is cleared, search is hidden and the no-channel text is
            // shown.
            lvSubscribeChannel.setAdapter(null);
            setSearchVisiblity();
            txtNoChannel.setText(R.string.no_channel_found);
            txtNoChannel.setVisibility(View.VISIBLE);
        }
    }

    private void setSearchChannelList() {



        if (searchList.size() > 0) {
            txtNoChannel.setVisibility(View.GONE);
            channelListAdapter = new SubscribeChannelListAdapter(this, searchList);
            lvSubscribeChannel.setAdapter(channelListAdapter);
            channelListAdapter.notifyDataSetChanged();
        }

        else {
            // An empty filter result clears the list and shows the no-result text, which differs
            // from the no-channel text used for an empty download.
            lvSubscribeChannel.setAdapter(null);
            txtNoChannel.setVisibility(View.VISIBLE);
            txtNoChannel.setText(getString(R.string.no_result_found));
        }
    }
}
