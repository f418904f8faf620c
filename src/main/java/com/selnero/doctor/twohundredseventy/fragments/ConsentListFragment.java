/*
 * Shows the consents this user has sent as a scrolling list, loaded page by page from a web
 * service. onResume asks for offset 0 when the app category and user role allow it, and the scroll
 * listener asks for the next page number when scrolling down reaches a position that is a multiple
 * of ten. Each reply arrives in onWSResultEvent, which uses the stored offset to either rebuild
 * the list from scratch or append a slice of up to 20 new rows. The adapter holds the same
 * childlist object the fragment fills, so appended rows show after the insert notification.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ConsentDetailActivity;
import com.selnero.doctor.twohundredseventy.adapters.RecyclerAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.AlphaBetList;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseSendConsentListModel;
import com.selnero.doctor.twohundredseventy.datamodels.SentConsentListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_sent_consent_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class ConsentListFragment extends Fragment implements WSEventListener {


    View view;

    private TextView txtNosharedfiles;
    RecyclerView folderlisting;


    LinearLayoutManager mLayoutManager1;
    RecyclerAdapter mAdapter;
    ConsentListAdapter mAdapter3;


    private TransferUtility transferUtility;


    int flag = 0;


    /**
     * Rows currently shown, shared by reference with ConsentListAdapter, so changes here must be
     * followed by an adapter notification.
     */
    ArrayList<SentConsentListModel> childlist = new ArrayList<SentConsentListModel>();
    int firstVisibleItemCount = 20;

    /**
     * Every row received since the last offset-0 load; count marks how many of them have been
     * copied into childlist.
     */
    ArrayList<SentConsentListModel> tempdetaillist = new ArrayList<>();

    private Handler mHandler = new Handler();
    int offset;

    int page;
    int lastitemcount = 0, count = 20;
    /**
     * Last-visible positions that have already triggered a page request, so the same position
     * never requests twice until the list is reset.
     */
    final ArrayList<Integer> calledPages = new ArrayList<>();
    ArrayList<AlphaBetList> alphalist = new ArrayList<AlphaBetList>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.consenttemplate, container, false);

        txtNosharedfiles = view.findViewById(R.id.txtNosharedfiles);
        folderlisting = view.findViewById(R.id.folderlisting);  // for folder list

        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        txtNosharedfiles.setText(AppGlobals.change_to_hindi(R.string.no_consent_template,getActivity()));

        flag = 3;

        folderlisting.setLayoutManager(mLayoutManager1);
        calledPages.clear();

        folderlisting.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // findLastVisibleItemPosition gives -1 on an empty list, and -1 % 10 is -1 in
                // Java, so an empty list never triggers a load.
                int itemCount = mLayoutManager1.getItemCount();
                //check if LayoutManager is LinearLayoutManager
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    //get last visible view item position
                    int lastVisiblePosition = mLayoutManager1.findLastVisibleItemPosition();

                    //chech if load more reached and scrolled down
                    if ((lastVisiblePosition % 10) == 0 && dy > 0) {
                        lastitemcount = lastVisiblePosition;
                        if (!calledPages.contains(lastitemcount)) {
                            page = page + 1;
                            calledPages.add(lastVisiblePosition);
                            getConsentList(page);

                        }
                    }
                }


            }
        });


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // In the HOSPITAL category only the USER and RECEPTIONIST roles load the list; in any
        // other category only role id 1 does. Other users get no request, and the view keeps
        // whatever it showed before.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER") || AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                getConsentList(0);
            }
        }
        else
        {
            if(AppPreferences.getInstance(getActivity()).getRoleId()==1){
                getConsentList(0);
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void getConsentList(int pageNumber) {
        // Dismissing first keeps a single progress dialog on screen when a new page is requested
        // while another is still loading.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        // The response handler reads this field to tell a first load from a later page, so it must
        // be set before the asynchronous request starts.
        this.offset = pageNumber;
        Cmd cmd = new CMDget_sent_consent_list();
        cmd.addData("offset", pageNumber);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseSendConsentListModel.class, this).execute();

    }


    /**
     * Returns the paging state to its first-page values, which also lets positions in calledPages
     * trigger requests again.
     */
    private void resetPaginatordata() {
        count = 20;
        page=0;
        lastitemcount = 0;
        calledPages.clear();
        tempdetaillist.clear();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_sent_consent_list")) {
                // An offset-0 reply replaces everything; after the reset lastitemcount is 0, so
                // the append block below is skipped and the whole reply goes to childlist at once.
                if (offset == 0) {
                    childlist.clear();
                    tempdetaillist.clear();
                    resetPaginatordata();

                }
                ResponseSendConsentListModel response = (ResponseSendConsentListModel) nResponse.data;
                for (SentConsentListModel model : response.getConcent_list()) {
                    tempdetaillist.add(model);
                }

                // Later pages only: lastitemcount is at least 10 once the scroll listener has
                // fired.
                if (lastitemcount >= 10) {
                    new ArrayList<>();
                    // This is the same list as tempdetaillist, not a copy.
                    ArrayList<SentConsentListModel> newItems = tempdetaillist;
                    // Example: 20 rows shown (count 20) and a 20-row reply make tempdetaillist 40,
                    // so subtemp is 20; rows 20 to 39 are appended, count becomes 40 and the
                    // adapter is told of 20 inserts at position 20. If the reply had more than 20
                    // rows, only the first 20 are moved here.
                    int subtemp = tempdetaillist.size() - count;
                    if (subtemp > 19) {
                        int itemcount = childlist.size();
                        childlist.addAll(newItems.subList(count, count + 20));
                        count = count + 20;
                        folderlisting.getAdapter().notifyItemRangeInserted(itemcount, 20);
                    } else if (subtemp > 0 && subtemp < 20) {
                        childlist.addAll(newItems.subList(count, count + subtemp));
                        count = count + 20;
                        folderlisting.getAdapter().notifyItemRangeInserted(childlist.size() - subtemp, subtemp);
                    }

                }
                if (offset == 0) {
                    childlist.addAll(tempdetaillist);
                    setlist();

                }
            }
        } else {
            if (nResponse.action.equals("get_sent_consent_list")) {
                // A failed first load empties the list and shows the empty message; a failed later
                // page leaves the shown rows as they are, with that page already counted and its
                // position recorded.
                if (offset == 0) {
                    childlist.clear();
                    resetPaginatordata();
                    setlist();
                }

            }
        }
    }


    /**
     * Builds a new adapter around childlist when it has rows, otherwise hides the list and
     * replaces the text set in onCreateView with a fixed message.
     */
    private void setlist() {
        if(childlist.size()>0) {
            txtNosharedfiles.setVisibility(View.GONE);
            folderlisting.setVisibility(View.VISIBLE);
            mAdapter3 = new ConsentListAdapter(getActivity(), childlist);
            folderlisting.setAdapter(mAdapter3);
        }
        else{
            txtNosharedfiles.setText("No Consent Yet");
            folderlisting.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }

    }


    public class ConsentListAdapter extends RecyclerView.Adapter<ConsentListAdapter.ViewHolder> {
        private Context mContext;

        private ArrayList<SentConsentListModel> mDataSet;

        /**
         * Keeps the passed list itself, so the fragment's later additions to childlist reach this
         * adapter.
         */
        public ConsentListAdapter(Context context, ArrayList<SentConsentListModel> arrItems) {
            mContext = context;
            mDataSet = arrItems;

        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            v = LayoutInflater.from(mContext)
                    .inflate(R.layout.onsentlistrow, parent, false);

            ViewHolder vh3 = new ViewHolder(v);
            return vh3;


        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mobile.setText("( "+mDataSet.get(position).getReceiver_mobile()+" )");
            if(Util.hasText(mDataSet.get(position).getUsername())) {
                holder.username.setVisibility(View.VISIBLE);
                holder.username.setText(mDataSet.get(position).getUsername());
            }
            else {
                holder.username.setText("");
                holder.username.setVisibility(View.GONE);
            }
            holder.title.setText(mDataSet.get(position).getConsent_title());
            holder.description.setText(mDataSet.get(position).getConsent_message());

            // PENDING rows show the receiver's view status, AGREE and DISAGREE show AGREED and
            // DISAGREED, and any other action type is shown as received.
            if(mDataSet.get(position).getAction_type().equalsIgnoreCase("PENDING")){
                holder.status.setText(mDataSet.get(position).getReceiver_view_status());
            }
            else if(mDataSet.get(position).getAction_type().equalsIgnoreCase("AGREE")){
                holder.status.setText("AGREED");
            }
            else if(mDataSet.get(position).getAction_type().equalsIgnoreCase("DISAGREE")){
                holder.status.setText("DISAGREED");
            }
            else{
                holder.status.setText(mDataSet.get(position).getAction_type());
            }


        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView mobile, username,title,description,status;
            private LinearLayout llmain;
            public ViewHolder(View v) {
                super(v);
                mView = v;

                mobile = mView.findViewById(R.id.mobile);
                username = mView.findViewById(R.id.username);
                title = mView.findViewById(R.id.title);
                description = mView.findViewById(R.id.description);
                status = mView.findViewById(R.id.status);
                llmain = mView.findViewById(R.id.llmain);
                // The listener is attached once per holder; getAdapterPosition is read at click
                // time, so the consent id matches the row the holder is bound to when tapped.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ConsentDetailActivity.class);
                        // The detail screen receives the consent id under the "ID" extra.
                        intent.putExtra("ID",mDataSet.get(getAdapterPosition()).getConsent_id());
                        startActivity(intent);

                    }
                });
            }
        }


    }



}
