/*
 * Shows three lists of users (share, like and view lists, each entry showing a username and mobile
 * number) for one message, fetched from the server when the view is built. onCreateView reads the
 * message id from the arguments, binds the views and starts the request. The result comes back
 * asynchronously through onWSResultEvent, which hands the parsed model to setRecycler to fill each
 * RecyclerView or show its "no data" text. Three cards act as tabs: clicking one makes its panel
 * visible, hides the other two and highlights its own label.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.CmsListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseViewList;
import com.selnero.doctor.twohundredseventy.datamodels.ViewListMainModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_message_user_action_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class ViewListFragment extends Fragment implements WSEventListener {
    View view;
    private TextView shareHeight;
    private TextView txthead;
    private TextView txtheight;
    private TextView txtweight;
    private CardView heightCrd;
    private CardView weightCrd;
    private CardView headCrd;
    private LinearLayout llheight;
    private LinearLayout llweight;
    private LinearLayout llshare;
    ViewListMainModel model;
    private CardView maincard;
    private RecyclerView sharelistview;
    private RecyclerView likelistview;
    private RecyclerView viewlistview;
    private TextView nodatasharelist;
    private TextView nodatalikelist;
    private TextView nodataviewlist;
    LinearLayoutManager shareManager, likeManager, viewManager;
    /**
     * flag is not read or written anywhere in this fragment.
     */
    int flag = 0;

    private Long message_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_list_fragment, container, false);
        // The fragment must be created with an arguments bundle; a missing "message_id" key yields
        // 0 from getLong, and that 0 is sent as the id.
        message_id = getArguments().getLong("message_id");
        heightCrd = (CardView) view.findViewById(R.id.heightCrd);
        weightCrd = (CardView) view.findViewById(R.id.weightCrd);
        headCrd = (CardView) view.findViewById(R.id.headCrd);
        maincard = view.findViewById(R.id.cardmain);
        nodatasharelist = view.findViewById(R.id.nodatasharelist);
        nodatalikelist = view.findViewById(R.id.nodatalikelist);
        nodataviewlist = view.findViewById(R.id.nodataviewlist);
        txthead = (TextView) view.findViewById(R.id.txthead);
        txtheight = (TextView) view.findViewById(R.id.txtheight);
        txtweight = (TextView) view.findViewById(R.id.txtweight1);
        shareHeight = (TextView) view.findViewById(R.id.shareHeight);
        llheight = (LinearLayout) view.findViewById(R.id.llheight);
        llweight = (LinearLayout) view.findViewById(R.id.llweight);
        llshare = (LinearLayout) view.findViewById(R.id.llshare);
        sharelistview = (RecyclerView) view.findViewById(R.id.heightlist);
        likelistview = (RecyclerView) view.findViewById(R.id.weightlist);
        viewlistview = (RecyclerView) view.findViewById(R.id.llsahrerecycle);
        // Each RecyclerView gets its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews at once.
        likeManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        shareManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        viewManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The three click handlers act as a tab switch: each shows one panel, hides the other two
        // and colours its own label lightGreen and the other two circleblue2, so exactly one tab
        // looks selected after any click.
        heightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llheight.setVisibility(View.VISIBLE);
                llweight.setVisibility(View.GONE);
                llshare.setVisibility(View.GONE);
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));

            }
        });

        weightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.VISIBLE);
                llshare.setVisibility(View.GONE);
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));

            }
        });

        headCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.GONE);
                llshare.setVisibility(View.VISIBLE);
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
            }
        });
        // The request is sent on every onCreateView, so a recreated view fetches the lists again
        // rather than reusing model.
        get_message_user_action_list();
        return view;
    }

    /*
    * To hide the search view for this fragment menu overflow*/
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Relies on the host's menu containing an item with id R.id.search.
        menu.findItem(R.id.search).setVisible(false);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);

    }

    public void get_message_user_action_list() {
        // Dismissing first keeps a single progress dialog on screen if a request is started while
        // another is still showing.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());

        Cmd cmd = new CMDget_message_user_action_list();
        cmd.addData("message_id", message_id);

        // The call returns at once; because this fragment is passed as the listener, the parsed
        // ResponseViewList arrives later in onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseViewList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {

        // The dialog is dismissed before the branch so it closes on both success and failure.
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            {
                // Only this action's response fills the lists; a successful response with another
                // action leaves the screen as it was.
                if (nResponse.action.equals("get_message_user_action_list")) {
                    ResponseViewList response = (ResponseViewList) nResponse.data;
                    model = response.getMain_list();
                    setRecycler(model, true);

                }
            }

        } else {
            // On failure model may still be null, which is harmless here because setRecycler does
            // not read it when check is false.
            setRecycler(model, false);
        }

    }

    /**
     * When check is true, each of the three lists is handled alone: a non-empty list gets a fresh
     * adapter and is shown, an empty one is hidden behind its "no data" text; for example 2
     * shares, 0 likes and 5 views shows the share and view lists and the like placeholder. When
     * check is false all three placeholders are shown. Layout managers are set on each call, so
     * the views are ready whichever branch runs.
     */
    public void setRecycler(ViewListMainModel model, boolean check) {
        sharelistview.setLayoutManager(shareManager);
        likelistview.setLayoutManager(likeManager);
        viewlistview.setLayoutManager(viewManager);
        if (check) {
            // With check true, model and its three lists must be non-null, since size() is called
            // on each.
            if (model.getShare_list().size() > 0) {

                sharelistview.setVisibility(View.VISIBLE);
                nodatasharelist.setVisibility(View.GONE);

                ViewListAdapter shareadapter = new ViewListAdapter(getActivity(), model.getShare_list());
                sharelistview.setAdapter(shareadapter);
            } else {
                nodatasharelist.setVisibility(View.VISIBLE);
                sharelistview.setVisibility(View.GONE);

            }

            if (model.getLike_list().size() > 0) {

                likelistview.setVisibility(View.VISIBLE);
                nodatalikelist.setVisibility(View.GONE);

                ViewListAdapter shareadapter = new ViewListAdapter(getActivity(), model.getLike_list());
                likelistview.setAdapter(shareadapter);
            } else {
                nodatalikelist.setVisibility(View.VISIBLE);
                likelistview.setVisibility(View.GONE);

            }

            if (model.getView_list().size() > 0) {

                viewlistview.setVisibility(View.VISIBLE);
                nodataviewlist.setVisibility(View.GONE);

                ViewListAdapter shareadapter = new ViewListAdapter(getActivity(), model.getView_list());
                viewlistview.setAdapter(shareadapter);
            } else {
                nodataviewlist.setVisibility(View.VISIBLE);
                viewlistview.setVisibility(View.GONE);

            }

        } else {

            sharelistview.setVisibility(View.GONE);
            nodatasharelist.setVisibility(View.VISIBLE);

            nodatalikelist.setVisibility(View.VISIBLE);
            likelistview.setVisibility(View.GONE);

            nodataviewlist.setVisibility(View.VISIBLE);
            viewlistview.setVisibility(View.GONE);

        }

    }


    /**
     * Adapts one list of CmsListModel entries, one row per entry, inflated from the cmsviewlist
     * layout.
     */
    public class ViewListAdapter extends RecyclerView.Adapter<ViewListAdapter.CustomViewHolder> {

        ArrayList<CmsListModel> data;
        Context context;
        LayoutInflater inflter;

        public ViewListAdapter(Context applicationContext, ArrayList<CmsListModel> channels) {

            context = applicationContext;
            data = channels;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so ids change whenever rows shift and are not stable.
            return i;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {


            return super.getItemViewType(position);
        }

        @Override
        public ViewListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with the parent's context instead of the stored context; attachToRoot is
            // false because the RecyclerView attaches rows itself.
            View viewONE = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cmsviewlist, parent, false);
            ViewListAdapter.CustomViewHolder rowONE = new ViewListAdapter.CustomViewHolder(viewONE);

            return rowONE;
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder holder, int position) {
            // Rows are recycled, so both text fields are set on every bind to overwrite the values
            // from the previous entry.
            holder.names.setText(data.get(position).getUsername());
            holder.number.setText(data.get(position).getMobile());


        }

        /**
         * Looks up the two text views once per row view so binding does not repeat findViewById.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView names;
            TextView number;


            public CustomViewHolder(View v) {
                super(v);
                names = (TextView) v.findViewById(R.id.name);
                number = (TextView) v.findViewById(R.id.number);

            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
