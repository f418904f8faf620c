/*
 * Shows the selected child's vaccination schedule grouped by date, and runs the image uploads that
 * its adapter's dialogs ask for. Each onResume posts a DATE-type list request. Its reply replaces
 * vaccineList, and a fresh DatewiseScheduleAdapter, which is given this fragment, is built with
 * every group expanded. The adapter's side sets imagecount and calls selectImage. The chosen image
 * is copied to a per-slot local file and uploaded under a timestamped key. When the upload
 * completes, the key is stored in fileName and in the slot's field and shown in the adapter's
 * static image view for that slot.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.DatewiseScheduleAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseVaccineList;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineMainList;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDget_child_vaccination_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.AnimatedExpandableListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * The child's vaccination schedule grouped by date. Its adapter selects doses and sends the
 * combined / elsewhere / reschedule / rollback requests; the images of those dialogs are picked
 * and uploaded here (imagecount names the slot 1-3, the keys land in fileName1..3).
 */
public class DatewiseScheduleFragment extends Fragment implements WSEventListener {

    /**
     * Request code that onActivityResult matches, so it knows the result comes from selectImage's
     * chooser.
     */
    private static final int SELECT_IMAGE = 302;

    /**
     * Slot of the next pick, read when the chooser returns. 1 and 2 pick the first two slots; any
     * other value, 0 included, falls to the third branch of upload.
     */
    public int imagecount = 0;
    /**
     * fileName holds the key of the latest completed upload, whatever its slot; fileName1..3 hold
     * the key for each slot.
     */
    public String fileName, fileName1, fileName2, fileName3;

    View view;
    AnimatedExpandableListView expListView;
    private TextView pending, given, cancel, missed, upcomming;
    private ArrayList<VaccineMainList> vaccineList = new ArrayList<>();
    /**
     * "combine" (any case) routes a finished upload to the img_combine views, and any other value
     * routes it to the imgVCCProfile views. It is read when the upload completes, not when it
     * starts.
     */
    private String imageFor = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vaccinationfragmenttabone, container, false);
        expListView = (AnimatedExpandableListView) view.findViewById(R.id.lvExp);
        pending = (TextView) view.findViewById(R.id.pending);
        given = (TextView) view.findViewById(R.id.given);
        cancel = (TextView) view.findViewById(R.id.cancel);
        missed = (TextView) view.findViewById(R.id.missed);
        upcomming = (TextView) view.findViewById(R.id.upcomming);

        pending.setText("" + AppGlobals.change_to_hindi(R.string.pending, getActivity()));
        given.setText("" + AppGlobals.change_to_hindi(R.string.given, getActivity()));
        cancel.setText("" + AppGlobals.change_to_hindi(R.string.cancelvac, getActivity()));
        missed.setText("" + AppGlobals.change_to_hindi(R.string.missed, getActivity()));
        upcomming.setText("" + AppGlobals.change_to_hindi(R.string.upcomming, getActivity()));

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The listener consumes the click by returning true, so the list's own
                // expand/collapse does not run on top of the animated one.
                if (expListView.isGroupExpanded(groupPosition)) {
                    expListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    expListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Util.hideKeyBordOnStartup(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the image chooser, so the list is
        // fetched again then too.
        get_Vaccine_List();
    }

    public void get_Vaccine_List() {
        // Any progress dialog left by an earlier request is dismissed first, since resumes can
        // start requests back to back.
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDget_child_vaccination_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("child_id", AppGlobals.child_id);
        // DATE asks the server for the date-grouped form of the list.
        cmd.addData("list_type", "DATE");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccineList.class, this).execute();
    }

    private void prepareListData() {
        // A new adapter over the shared vaccineList is built on each reply. Passing this fragment
        // gives the adapter a way to call selectImage.
        DatewiseScheduleAdapter listAdapter = new DatewiseScheduleAdapter(getActivity(), vaccineList, this);
        expListView.setAdapter(listAdapter);
        // Every date group starts expanded.
        for (int i = 0; i < listAdapter.getGroupCount(); i++)
            expListView.expandGroup(i);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog2();
        // Failed replies and replies for other actions leave the current list in place.
        if (nResponse.isSuccess() && nResponse.action.equals("get_child_vaccination_list")) {
            vaccineList.clear();
            vaccineList.addAll(((ResponseVaccineList) nResponse.data).getVac_list());
            // The reply can arrive after the fragment is detached. The data is still kept, but
            // views are only touched while the fragment is added.
            if (isAdded()) {
                prepareListData();
            }
        }
    }

    /** Picks an image for slot imagecount of the "elsewhere" or "combine" dialog. */
    public void selectImage(String from) {
        imageFor = from;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or an empty result does nothing, so the slot keeps its earlier key.
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // imagecount is copied here, so the upload's callbacks use the slot as it was when the
            // image came back, even if the field changes later.
            upload(data, imagecount);
        }
    }

    private void upload(Intent data, final int slot) {
        // Each upload gets a key from the current time in milliseconds, e.g.
        // vaccination/<millis>.png, so repeat picks for one slot get different keys.
        final String key = "vaccination/" + System.currentTimeMillis() + ".png";
        try {
            // The local copy is named per slot, e.g. slot 2 gives vaccination2.png, so picking
            // again for a slot reuses that file name.
            File file = Util.copyPicked(getActivity(), data.getData(), new File(Util.getAppDirectory("vaccination", getActivity()), "vaccination" + slot + ".png"));
            Util.showProDialog(getActivity());
            Util.getTransferUtility(getActivity()).upload("selnero", key, file).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED and FAILED are handled here; other states leave the progress
                    // dialog up.
                    if (state == TransferState.COMPLETED) {
                        Util.dimissProDialog();
                        fileName = key;
                        CircleImageView image;
                        if (slot == 1) {
                            fileName1 = key;
                            image = imageFor.equalsIgnoreCase("combine") ? DatewiseScheduleAdapter.img_combine : DatewiseScheduleAdapter.imgVCCProfile;
                        } else if (slot == 2) {
                            fileName2 = key;
                            image = imageFor.equalsIgnoreCase("combine") ? DatewiseScheduleAdapter.img_combine1 : DatewiseScheduleAdapter.imgVCCProfile1;
                        } else {
                            fileName3 = key;
                            image = imageFor.equalsIgnoreCase("combine") ? DatewiseScheduleAdapter.img_combine2 : DatewiseScheduleAdapter.imgVCCProfile2;
                        }
                        // The adapter's static view may be null. In that case only the key is
                        // stored.
                        if (image != null) {
                            Util.loadImage(image, "https://uploads.example/" + key, R.drawable.defoult_img1);
                        }
                    } else if (state == TransferState.FAILED) {
                        Util.dimissProDialog();
                        Util.showCenteredToast(getActivity(), "Error while file uploading !");
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    Util.dimissProDialog();
                    Util.showCenteredToast(getActivity(), "Error while file uploading !");
                }
            });
        } catch (Exception e) {
            // A failure before the upload starts, such as the picked content not being readable,
            // shows a toast and starts no upload.
            Util.showCenteredToast(getActivity(), "Could not read the selected image");
        }
    }
}
