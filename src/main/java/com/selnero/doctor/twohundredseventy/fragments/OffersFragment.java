/*
 * Shows a list of service offers loaded page by page from a web service. getOffersList records the
 * requested offset and posts it. onWSResultEvent passes successful get_service_offer_list replies
 * to setMessageListData, which clears channelList for offset 0, appends the offers and calls
 * setChannelList. setChannelList builds a new OffersAdapter over channelList each time. When the
 * list is empty, it instead shows the no-channel text and a button that moves the host activity's
 * ViewPager to item index 3. onResume redraws whatever channelList already holds, and the progress
 * dialog is dismissed on reply, pause, resume and destroy.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.OffersListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseOffersList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_service_offer_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class OffersFragment extends Fragment implements WSEventListener {

    private ListView lvChannel;
    private OffersAdapter adapter;
    /**
     * When this is 3 or more, setChannelList selects the row one before it; for example, 5 selects
     * row index 4.
     */
    public int listValue;
    private TextView txtNoChannel;
    private Button mysubscribe;
    private ArrayList<OffersListModel> channelList = new ArrayList<>();
    private ArrayList<Channel> searchList = new ArrayList<>();
    public int offsetCounter;
    public String end_list;
    /**
     * Offset of the latest request; setMessageListData uses it to decide whether a reply replaces
     * or extends channelList.
     */
    int offset;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view=inflater.inflate(R.layout.offerslist,null,false);
        // Looked up in the activity rather than in this fragment's view, so the host layout must
        // contain R.id.viewpager for the button to work.
        final ViewPager pager = (ViewPager)getActivity().findViewById(R.id.viewpager);

        mysubscribe=(Button)view.findViewById(R.id.subscriber);
        mysubscribe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pager.setCurrentItem(3);
            }
        });
        lvChannel = (ListView) view.findViewById(R.id.ChannelListView1);
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        Util.statusBarColorChange(getActivity());
        Util.callGoogleAnalytics(getActivity(), getString(R.string.My_Channels));
        txtNoChannel = (TextView) view.findViewById(R.id.txtNoChannel);

    }

    /**
     * Redraws from channelList as it stands, without requesting data; if no reply has arrived yet,
     * the list is empty and the empty state shows.
     */
    public void onResume() {
        super.onResume();
        Util.dimissProDialog();

        setChannelList();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // The home item is consumed with no action; any other item returns false so other
            // handlers can take it.
            case android.R.id.home: {

                return true;
            }
        }
        return false;
    }

    public void getOffersList(int Offset)
    {
        offset = Offset;
        // The dialog appears only for the first page, so later pages load without it.
        if (offset == 0) {
            Util.showProDialog(getActivity());
        }

        Cmd cmd = new CMDget_service_offer_list();
        cmd.addData("offset", offset);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseOffersList.class, OffersFragment.this);
        interaction.execute();
    }


    @Override
    public void onPause(){
        super.onPause();
        Util.dimissProDialog();
    }

    public void onDestroy(){
        super.onDestroy();
        Util.dimissProDialog();
    }

    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();

        if (nResponse.isSuccess())
        {
            // Failed replies and other actions are ignored, leaving the current list on screen.
            if (nResponse.action.equals("get_service_offer_list")) {

                setMessageListData(nResponse);
            }

        }


    }
    private void setMessageListData(NetworkResponse nResponse) {

        // Offset 0 starts a fresh list and any other offset appends; for example, offsets 0 and
        // then 10 leave both pages in channelList.
        if (offset == 0) {
            channelList.clear();
        }

       ResponseOffersList channelListParser = (ResponseOffersList) nResponse.data;
        for (OffersListModel channel : channelListParser.getOffer_list()) {
            channelList.add(channel);
        }

        setChannelList();


    }

    public void setChannelList() {

        // Any exception while updating the views is printed and swallowed.
        try {
            lvChannel.setVisibility(View.VISIBLE);
            if (channelList.size() > 0) {
                mysubscribe.setVisibility(View.GONE);
                txtNoChannel.setVisibility(View.GONE);
                // The adapter wraps channelList itself, so removeItem's changes to that list show
                // after notifyDataSetChanged.
                adapter = new OffersAdapter(getActivity(), channelList);
                lvChannel.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(listValue >= 3) {
                    lvChannel.setSelection(listValue - 1);
                }
            } else {
                // With no offers, the list is hidden and the subscribe button and empty text
                // appear.
                mysubscribe.setVisibility(View.VISIBLE);
                lvChannel.setVisibility(View.GONE);
                txtNoChannel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes the row at pos from the shared list; pos must be within channelList, and
     * setChannelList must already have created the adapter.
     */
    public void removeItem(int pos) {
        channelList.remove(pos);
        adapter.notifyDataSetChanged();
    }

    //Adapter for offers list
    public class OffersAdapter extends BaseAdapter {

        private ArrayList<OffersListModel> data;
        int pos;
        private boolean isFavourite;
        private int channel_id;
        private Context context;
        private LayoutInflater layoutInflater;
        public OffersAdapter(Context context, ArrayList<OffersListModel> data) {
            this.context = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they shift when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Each row view is inflated once and its child views are cached in the tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.offerslistrow, parent, false);

                View.OnClickListener btnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        view1.callOnClick();
                    }
                };



                holder.image = (ImageView) convertView
                        .findViewById(R.id.image);
                holder.image1=(ImageView)convertView.findViewById(R.id.image1);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.offerprice = (TextView) convertView.findViewById(R.id.offerprice);

                convertView.setTag(holder);


            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            Util.loadImage(holder.image, data.get(position).getImage(), R.drawable.splash_bg);
            Util.loadImage(holder.image1, data.get(position).getImage(), R.drawable.splash_bg);
            holder.title.setText(data.get(position).getTitle());

          // Replaces the [PRICE] and [OFFER] placeholders with the prices prefixed by the
          // character र; for example, "Now [OFFER], was [PRICE]" with price "500" and offer "400"
          // becomes "Now र400, was र500".
          String strChange = data.get(position).getShort_description().replace("[PRICE]", "र"+data.get(position).getPrice());
            strChange = strChange.replace("[OFFER]","र"+data.get(position).getOffer_price());
            holder.txtDesc.setText(strChange);
            // The raw price strings are also shown in their own fields, without the prefix.
            holder.price.setText(data.get(position).getPrice());
            holder.offerprice.setText(data.get(position).getOffer_price());




            // The animation is loaded and started on every getView call, so recycled rows animate
            // again as they scroll in.
            Animation scaleUp = AnimationUtils
                    .loadAnimation(context, R.anim.fab_scale_up);
            convertView.startAnimation(scaleUp);

            return convertView;
        }
        private class ViewHolder {

            private ImageView image,image1;

            private TextView title,txtDesc,price,offerprice;

        }
    }
}
