/*
 * Shows the wallet's pages in a ViewPager built from three arrays that match by index. The pager
 * adapter returns an OffersFragment for the "offers" entry and a WalletHistoryPage for every other
 * entry. Each history page fetches its own entries when its view is created. The header follows
 * the selected page through TITLES, and the starting page comes from the "type" extra.
 * onAttachFragment asks any OffersFragment that gets attached for its first page of offers.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.WalletHistoryAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseWalletHistory;
import com.selnero.doctor.twohundredseventy.datamodels.VoucherHistoryModel;
import com.selnero.doctor.twohundredseventy.fragments.OffersFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetWalletHistory;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wallet's pages, opened on the one the extra "type" names. The offers page is
 * OffersFragment; the others list the wallet's entries (all of them, or one kind).
 */
public class WalletDetail extends BaseActivity {

    /**
     * The "type" extra must match one of these exactly, with case, for example "voucher" but
     * "Redeem".
     */
    static final String[] TYPES = {"Profile", "voucher", "offers", "Redeem", "Money", "History"};
    static final String[] TITLES = {"Profile", "Vouchers", "Offers", "Redeem", "Money", "History"};
    /** The entries each page lists: "" for all of them. */
    static final String[] ENTRY_TYPES = {"", "REFER", "", "DEDUCTION", "CASHBACK", ""};

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_detail);
        pager = (ViewPager) findViewById(R.id.viewpager);
        final TextView head = (TextView) findViewById(R.id.txthead);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (TYPES[position].equals("offers")) {
                    return new OffersFragment();
                }
                // The History page uses layout type 1 and every other history page uses 2.
                // Example: position 3 ("Redeem") lists "DEDUCTION" entries with layout 2, and
                // position 5 lists all entries with layout 1.
                return WalletHistoryPage.newInstance(ENTRY_TYPES[position], TYPES[position].equals("History") ? 1 : 2);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                head.setText(TITLES[position]);
            }
        });
        // indexOf gives -1 for a missing or unknown extra, and max clamps that to the Profile
        // page. Example: "Money" gives 4, and null gives 0.
        int page = Math.max(0, Arrays.asList(TYPES).indexOf(getIntent().getStringExtra("type")));
        pager.setCurrentItem(page);
        // The header is set directly because opening on page 0 involves no page change for the
        // listener to report.
        head.setText(TITLES[page]);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The offers page only redraws on resume: its first page is asked for here.
        if (fragment instanceof OffersFragment) {
            ((OffersFragment) fragment).getOffersList(0);
        }
    }

    /** One kind of the wallet's entries ("" for all), in WalletHistoryAdapter's layout type. */
    public static class WalletHistoryPage extends Fragment implements WSEventListener {

        RecyclerView list;
        TextView empty;

        /**
         * The values go into the fragment's arguments rather than fields, so they are still there
         * when the framework re-creates the page.
         */
        static WalletHistoryPage newInstance(String entryType, int layoutType) {
            WalletHistoryPage page = new WalletHistoryPage();
            Bundle args = new Bundle();
            args.putString("type", entryType);
            args.putInt("layout", layoutType);
            page.setArguments(args);
            return page;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.wallet_history_page, container, false);
            list = (RecyclerView) view.findViewById(R.id.recAnnualList);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            empty = (TextView) view.findViewById(R.id.txtNoTrans);
            // The request is sent from onCreateView, so each time the page's view is rebuilt its
            // entries are fetched again.
            Cmd cmd = new CMDGetWalletHistory();
            cmd.addData("type", getArguments().getString("type"));
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseWalletHistory.class, this).execute();
            return view;
        }

        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            // The isAdded check skips replies that arrive after the page has left its activity,
            // when getActivity() would no longer give a context for the adapter.
            if (!isAdded() || !nResponse.action.equals("get_wallet_history")) {
                return;
            }
            ArrayList<VoucherHistoryModel> entries = new ArrayList<>();
            // A failed reply leaves the list empty, so the empty text is shown.
            if (nResponse.isSuccess()) {
                entries.addAll(((ResponseWalletHistory) nResponse.data).getList());
            }
            // The layout argument picks WalletHistoryAdapter's row layout: 1 for History, 2 for
            // the other pages.
            list.setAdapter(new WalletHistoryAdapter(getActivity(), entries, getArguments().getInt("layout")));
            empty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
