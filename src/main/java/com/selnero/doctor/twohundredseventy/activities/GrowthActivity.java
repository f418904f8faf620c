/*
 * Shows growth and development content for one of six age bands, which the user picks from a row
 * of tappable icons. Each band tap, and the baby() call at start-up, resizes and re-images the
 * icons and then posts a milestone request with a numeric band id. onWSResultEvent receives the
 * reply and refills two lists: articleList feeds the RecyclerView, and growth_and_development_list
 * feeds a header whose description, title and image are paged with the next and back arrows or
 * picked with three category labels. The click handlers and the reply handler share currenttab and
 * toggle, and each reply resets both so a new band starts on its first entry with the description
 * collapsed.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.MilestoneAdaper;
import com.selnero.doctor.twohundredseventy.datamodels.MilestoneModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_getChildAgeMilestone;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.ResponseMilestone;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Passes itself as the WSEventListener on every request, so each network reply comes back through
 * onWSResultEvent.
 */
public class GrowthActivity extends BaseActivity implements WSEventListener {
    ImageView expand, next1, back1, imgtop;
    MilestoneAdaper adapter;
    ImageView babyimg, toddlerimg, preschimg, teenimg, gradimg, adultimg, cancel;

    TextView subhead, subtitle, toptitle, category1, category2, category3;
    LinearLayout llbaby, lltoddler, llpresch, llteen, llgrad, lladult, rltop;
    CardView crd;
    LinearLayoutManager managerMain;
    ArrayList<String> list = new ArrayList<>();
    RecyclerView recMain;
    ImageView imgHead;
    /**
     * Holds the articles of the latest reply; the RecyclerView adapter is built from this list.
     */
    ArrayList<MilestoneModel> articleList = new ArrayList<>();
    /**
     * Holds the header entries of the latest reply; indexes 0 to 2 feed the paging arrows and the
     * three category labels.
     */
    ArrayList<MilestoneModel> growth_and_development_list = new ArrayList<>();
    /**
     * 0 means the description is collapsed to 6 lines and 1 means it is expanded; the expand tap
     * and onWSResultEvent both write it.
     */
    int toggle = 0;
    /**
     * Index of the header entry shown through the arrows; the arrow handlers keep it between 0 and
     * 2 and each reply sets it back to 0.
     */
    int currenttab = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_activity);
        crd = (CardView) findViewById(R.id.crd);
        llbaby = (LinearLayout) findViewById(R.id.llbaby);
        lltoddler = (LinearLayout) findViewById(R.id.lltoddler);
        llpresch = (LinearLayout) findViewById(R.id.llpresch);
        llteen = (LinearLayout) findViewById(R.id.llteen);
        llgrad = (LinearLayout) findViewById(R.id.llgrad);
        lladult = (LinearLayout) findViewById(R.id.lladult);

        babyimg = (ImageView) findViewById(R.id.babyimg);
        toddlerimg = (ImageView) findViewById(R.id.toddlerimg);
        preschimg = (ImageView) findViewById(R.id.preschimg);
        teenimg = (ImageView) findViewById(R.id.teenimg);
        gradimg = (ImageView) findViewById(R.id.gradimg);
        adultimg = (ImageView) findViewById(R.id.adultimg);
        cancel = (ImageView) findViewById(R.id.cancel);


        subhead = (TextView) findViewById(R.id.subhead);
        subtitle = (TextView) findViewById(R.id.subtitle);
        toptitle = (TextView) findViewById(R.id.toptitle);

        imgHead = (ImageView) findViewById(R.id.imgHead);
        expand = (ImageView) findViewById(R.id.expand);
        next1 = (ImageView) findViewById(R.id.next1);
        back1 = (ImageView) findViewById(R.id.back1);
        imgtop = (ImageView) findViewById(R.id.imgtop);
        rltop = (LinearLayout) findViewById(R.id.rltop);
        category1 = (TextView) findViewById(R.id.category1);
        category2 = (TextView) findViewById(R.id.category2);
        category3 = (TextView) findViewById(R.id.category3);
        recMain = (RecyclerView) findViewById(R.id.recMain);
        // A single vertical manager is made here and attached again on each reply that carries
        // articles.
        managerMain = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Sizes the icons for the baby band and sends the first request with band id 2 before any
        // listener is attached.
        baby();
        currenttab = 0;
        next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the last loaded entry there is nothing to page to, so the tap does nothing.
                if (growth_and_development_list.size() > currenttab + 1) {
                    // Worked example with three entries: from 0 a tap moves to 1, shows entry 1
                    // and reveals back; a second tap moves to 2, shows entry 2 and hides next.
                    currenttab++;
                    // Only indexes 1 and 2 have display branches, so the header never pages past
                    // the third entry.
                    if (currenttab == 1) {
                        back1.setVisibility(View.VISIBLE);

                        subhead.setText(Html.fromHtml(growth_and_development_list.get(1).getDescription()));
                        subtitle.setText(Html.fromHtml(growth_and_development_list.get(1).getTitle()));
                        Glide.with(GrowthActivity.this).load(growth_and_development_list.get(1).getImage()).centerCrop().placeholder(R.drawable.user_placeholder).fitCenter().into(imgHead);
                    } else if (currenttab == 2) {

                        // Hiding next here stops the user from tapping past index 2, even when the
                        // reply held more entries.
                        next1.setVisibility(View.GONE);
                        subhead.setText(Html.fromHtml(growth_and_development_list.get(2).getDescription()));
                        subtitle.setText(Html.fromHtml(growth_and_development_list.get(2).getTitle()));
                        Glide.with(GrowthActivity.this).load(growth_and_development_list.get(2).getImage()).centerCrop().placeholder(R.drawable.user_placeholder).fitCenter().into(imgHead);

                    }


                }


            }
        });

        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back only steps through the entries when at least two are loaded.
                if (growth_and_development_list.size() > 1) {
                    // Each step back loads the previous entry again in full and restores the arrow
                    // that the forward step had hidden.
                    if (currenttab == 2) {
                        currenttab--;

                        next1.setVisibility(View.VISIBLE);

                        subhead.setText(Html.fromHtml(growth_and_development_list.get(1).getDescription()));
                        subtitle.setText(Html.fromHtml(growth_and_development_list.get(1).getTitle()));
                        Glide.with(GrowthActivity.this).load(growth_and_development_list.get(1).getImage()).centerCrop().placeholder(R.drawable.user_placeholder).fitCenter().into(imgHead);
                    } else if (currenttab == 1) {

                        currenttab--;
                        // Back is hidden on entry 0 because there is nothing before it.
                        back1.setVisibility(View.GONE);


                        subhead.setText(Html.fromHtml(growth_and_development_list.get(0).getDescription()));
                        subtitle.setText(Html.fromHtml(growth_and_development_list.get(0).getTitle()));
                        Glide.with(GrowthActivity.this).load(growth_and_development_list.get(0).getImage()).centerCrop().placeholder(R.drawable.user_placeholder).fitCenter().into(imgHead);

                    }
                }


            }
        });


        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips on every tap, and the icon switches between slide_up and
                // slide_down to match.
                if (toggle == 0) {
                    subhead.setMaxLines(Integer.MAX_VALUE);
                    expand.setImageResource(R.drawable.slide_up);
                    toggle = 1;
                } else {
                    // This limit of 6 matches the collapsed limit that onWSResultEvent applies to
                    // each new band.
                    subhead.setMaxLines(6);
                    expand.setImageResource(R.drawable.slide_down);
                    toggle = 0;
                }
            }
        });
        recMain.setNestedScrollingEnabled(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llbaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected icon gets weight 25 and the other five get 20; the spare width is
                // split in those shares, so the selected one takes 25 of 125, or 20 percent, and
                // each other takes 16 percent.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 25;
                llbaby.setLayoutParams(p);
                // A single LayoutParams object is set on all five unselected views, so a later
                // change to it affects all of them together.
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                p.weight = 20;
                p.gravity = Gravity.BOTTOM;
                lltoddler.setLayoutParams(p);
                llpresch.setLayoutParams(p);
                llteen.setLayoutParams(p);
                llgrad.setLayoutParams(p);
                lladult.setLayoutParams(p);


                babyimg.setImageResource(R.drawable.baby_big);
                // imgtop shows the small picture of whichever band is selected.
                imgtop.setImageResource(R.drawable.baby_small);
                toddlerimg.setImageResource(R.drawable.toddler_small);
                preschimg.setImageResource(R.drawable.preschool_small);
                teenimg.setImageResource(R.drawable.teen_small);
                gradimg.setImageResource(R.drawable.gradsch_small);
                adultimg.setImageResource(R.drawable.adult_small);
                // The baby band is requested with id 2, the same id that baby() sends at start-up.
                getChildAgeMilestone(2);

            }
        });

        lltoddler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the baby handler, this one also aligns the selected view to the bottom.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 25;
                p.gravity = Gravity.BOTTOM;
                lltoddler.setLayoutParams(p);
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;


                p.weight = 20;
                llbaby.setLayoutParams(p);
                llpresch.setLayoutParams(p);
                llteen.setLayoutParams(p);
                llgrad.setLayoutParams(p);
                lladult.setLayoutParams(p);

                babyimg.setImageResource(R.drawable.baby_small);
                toddlerimg.setImageResource(R.drawable.toddler_big);
                imgtop.setImageResource(R.drawable.toddler_small);
                preschimg.setImageResource(R.drawable.preschool_small);
                teenimg.setImageResource(R.drawable.teen_small);
                gradimg.setImageResource(R.drawable.gradsch_small);
                adultimg.setImageResource(R.drawable.adult_small);
                // The toddler band is requested with id 3.
                getChildAgeMilestone(3);


            }
        });


        llpresch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 25;
                p.gravity = Gravity.BOTTOM;
                llpresch.setLayoutParams(p);
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;


                p.weight = 20;
                llbaby.setLayoutParams(p);
                lltoddler.setLayoutParams(p);
                llteen.setLayoutParams(p);
                llgrad.setLayoutParams(p);
                lladult.setLayoutParams(p);

                babyimg.setImageResource(R.drawable.baby_small);
                toddlerimg.setImageResource(R.drawable.toddler_small);
                preschimg.setImageResource(R.drawable.preschool_big);
                imgtop.setImageResource(R.drawable.preschool_small);
                teenimg.setImageResource(R.drawable.teen_small);
                gradimg.setImageResource(R.drawable.gradsch_small);
                adultimg.setImageResource(R.drawable.adult_small);
                // The preschool band is requested with id 4.
                getChildAgeMilestone(4);
            }
        });

        llgrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 25;
                p.gravity = Gravity.BOTTOM;
                llgrad.setLayoutParams(p);
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;


                p.weight = 20;
                llbaby.setLayoutParams(p);
                lltoddler.setLayoutParams(p);
                llteen.setLayoutParams(p);
                llpresch.setLayoutParams(p);
                lladult.setLayoutParams(p);

                babyimg.setImageResource(R.drawable.baby_small);
                toddlerimg.setImageResource(R.drawable.toddler_small);
                preschimg.setImageResource(R.drawable.preschool_small);
                teenimg.setImageResource(R.drawable.teen_small);
                gradimg.setImageResource(R.drawable.gradsch_big);
                imgtop.setImageResource(R.drawable.gradsch_small);
                adultimg.setImageResource(R.drawable.adult_small);
                // The band on llgrad is requested with id 5.
                getChildAgeMilestone(5);
            }
        });

        llteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 25;
                p.gravity = Gravity.BOTTOM;
                llteen.setLayoutParams(p);
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;


                p.weight = 20;
                llbaby.setLayoutParams(p);
                lltoddler.setLayoutParams(p);
                llgrad.setLayoutParams(p);
                llpresch.setLayoutParams(p);
                lladult.setLayoutParams(p);

                babyimg.setImageResource(R.drawable.baby_small);
                toddlerimg.setImageResource(R.drawable.toddler_small);
                preschimg.setImageResource(R.drawable.preschool_small);
                teenimg.setImageResource(R.drawable.teen_big);
                imgtop.setImageResource(R.drawable.teen_small);
                gradimg.setImageResource(R.drawable.gradsch_small);
                adultimg.setImageResource(R.drawable.adult_small);
                // The band on llteen is requested with id 6.
                getChildAgeMilestone(6);
            }
        });

        lladult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 25;
                p.gravity = Gravity.BOTTOM;
                lladult.setLayoutParams(p);
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;


                p.weight = 20;
                llbaby.setLayoutParams(p);
                lltoddler.setLayoutParams(p);
                llgrad.setLayoutParams(p);
                llpresch.setLayoutParams(p);
                llteen.setLayoutParams(p);

                babyimg.setImageResource(R.drawable.baby_small);
                toddlerimg.setImageResource(R.drawable.toddler_small);
                preschimg.setImageResource(R.drawable.preschool_small);
                teenimg.setImageResource(R.drawable.teen_small);
                gradimg.setImageResource(R.drawable.gradsch_small);
                adultimg.setImageResource(R.drawable.adult_big);
                imgtop.setImageResource(R.drawable.adult_small);
                // The adult band is requested with id 7, the highest id sent.
                getChildAgeMilestone(7);

            }
        });

        category1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped label takes the accent color and the other two go back to the plain
                // color.
                category1.setTextColor(getResources().getColor(R.color.colorAccentSetting));
                category2.setTextColor(getResources().getColor(R.color.colorFAB2));
                category3.setTextColor(getResources().getColor(R.color.colorFAB2));
                // A category tap swaps only the description; the subtitle, the image, currenttab
                // and the arrows stay as they were.
                subhead.setText(Html.fromHtml(growth_and_development_list.get(0).getDescription()));


            }
        });

        category2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category2.setTextColor(getResources().getColor(R.color.colorAccentSetting));
                category1.setTextColor(getResources().getColor(R.color.colorFAB2));
                category3.setTextColor(getResources().getColor(R.color.colorFAB2));
                // Changes the description only when at least two entries are loaded.
                if (growth_and_development_list.size() > 1) {
                    subhead.setText(Html.fromHtml(growth_and_development_list.get(1).getDescription()));
                }

            }
        });

        category3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category3.setTextColor(getResources().getColor(R.color.colorAccentSetting));
                category2.setTextColor(getResources().getColor(R.color.colorFAB2));
                category1.setTextColor(getResources().getColor(R.color.colorFAB2));
                // Changes the description only when at least three entries are loaded.
                if (growth_and_development_list.size() > 2) {
                    subhead.setText(Html.fromHtml(growth_and_development_list.get(2).getDescription()));
                }

            }
        });

    }

    /**
     * Repeats the layout of the baby tap handler and requests band 2, but it leaves imgtop
     * unchanged.
     */
    private void baby() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.weight = 25;
        llbaby.setLayoutParams(p);
        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        p.weight = 20;
        p.gravity = Gravity.BOTTOM;
        lltoddler.setLayoutParams(p);
        llpresch.setLayoutParams(p);
        llteen.setLayoutParams(p);
        llgrad.setLayoutParams(p);
        lladult.setLayoutParams(p);


        babyimg.setImageResource(R.drawable.baby_big);
        toddlerimg.setImageResource(R.drawable.toddler_small);
        preschimg.setImageResource(R.drawable.preschool_small);
        teenimg.setImageResource(R.drawable.teen_small);
        gradimg.setImageResource(R.drawable.gradsch_small);
        adultimg.setImageResource(R.drawable.adult_small);
        getChildAgeMilestone(2);
    }

    /**
     * Shows a progress dialog and sends the band id under child_age_milestone_age_id as a POST
     * request; the reply is parsed as ResponseMilestone and delivered to this activity's
     * onWSResultEvent.
     */
    private void getChildAgeMilestone(int type) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_getChildAgeMilestone();
        cmd.addData("child_age_milestone_age_id", type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMilestone.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are dismissed before the success check, so a failed reply also
        // closes them.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            // Replies for other actions are ignored here.
            if (nResponse.action.equals("getChildAgeMilestone")) {
                try {
                    // A new band starts on its first entry with the description collapsed.
                    toggle = 0;
                    currenttab = 0;
                    back1.setVisibility(View.GONE);
                    next1.setVisibility(View.VISIBLE);
                    subhead.setMaxLines(6);
                    // Both lists are emptied so that entries from the previous band do not carry
                    // over into the new one.
                    articleList.clear();
                    growth_and_development_list.clear();
                    // The adapter is still null until the first reply with articles arrives; after
                    // that, any earlier adapter is notified here that the list was cleared.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ResponseMilestone response = (ResponseMilestone) nResponse.data;
                    // When a reply has no articles, no new adapter is attached and the list that
                    // was just cleared stays empty.
                    if (response.getArticles_list().size() > 0) {
                        for (MilestoneModel transactions : response.getArticles_list()) {
                            articleList.add(transactions);
                        }
                        // Each reply that has articles builds a fresh adapter and attaches it
                        // together with the shared layout manager.
                        adapter = new MilestoneAdaper(GrowthActivity.this, articleList);
                        recMain.setLayoutManager(managerMain);
                        recMain.setAdapter(adapter);
                    }
                    if (response.getGrowth_and_development_list().size() > 0) {
                        rltop.setVisibility(View.VISIBLE);
                        for (MilestoneModel transactions : response.getGrowth_and_development_list()) {
                            growth_and_development_list.add(transactions);
                        }
                        // Only the first three titles become labels; with two entries, category3
                        // keeps whatever text it had before.
                        for (int i = 0; i < growth_and_development_list.size(); i++) {
                            if (i == 0) {
                                category1.setText(growth_and_development_list.get(i).getTitle());
                            }
                            if (i == 1) {
                                category2.setText(growth_and_development_list.get(i).getTitle());
                            }
                            if (i == 2) {
                                category3.setText(growth_and_development_list.get(i).getTitle());
                            }

                        }
                        // The header first shows entry 0, which matches the currenttab value of 0
                        // set above.
                        subhead.setText(Html.fromHtml(growth_and_development_list.get(0).getDescription()));
                        subtitle.setText(Html.fromHtml(growth_and_development_list.get(0).getTitle()));
                        Glide.with(GrowthActivity.this).load(growth_and_development_list.get(0).getImage()).centerCrop().placeholder(R.drawable.user_placeholder).fitCenter().into(imgHead);
                        // top_title is read from the raw response text under data; if this parse
                        // or any earlier step throws, the catch below drops the error and keeps
                        // whatever the screen already shows.
                        JSONObject obj = new JSONObject(nResponse.respStr);
                        toptitle.setText(obj.getJSONObject("data").getString("top_title"));

                    } else {
                        // A band without entries hides the previous band's header.
                        rltop.setVisibility(View.GONE);
                    }

                } catch (Exception ignored) {
                }
            }
        }
    }
}
