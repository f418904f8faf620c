/*
 * Drives an animated expandable list of vaccination dose groups. It draws each group header and
 * its doses, and it turns long presses into a multi-select mode. A long press on an editable dose
 * records that dose's status, adds the dose to selectedList and shows an action bar (lltop) whose
 * buttons depend on the status. Later taps add or remove doses of that same status. Each action
 * button opens a dialog that collects a date, a remark, up to three images picked through the
 * fragment and a checkbox, then posts a vaccination command or a rollback command carrying the
 * selected ids. The adapter receives the web-service result itself, closes the matching dialog,
 * restores the tab bar and asks the fragment to reload the list.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.VaccinationDetail;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineMainList;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineSubList;
import com.selnero.doctor.twohundredseventy.fragments.DatewiseScheduleFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDgive_combine_vaccination;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDrollback_vaccination_action;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.selnero.doctor.twohundredseventy.views.AnimatedExpandableListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the WSEventListener of every command it sends, so each network result
 * returns to onWSResultEvent here.
 */
public class DatewiseScheduleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements WSEventListener {

    /**
     * Used to inflate rows, read resources, show toasts and dialogs, and start the detail
     * activity.
     */
    private Context _context;
    /**
     * Group list held by reference; each group's getList() supplies the child doses, and the
     * adapter writes the selected flag straight onto those dose objects.
     */
    private List<VaccineMainList> _listDataHeader;
    /**
     * dialog holds the given-elsewhere dialog and dialog1 the combine dialog; both are fields so
     * onWSResultEvent can close them after a successful response.
     */
    Dialog dialog, dialog1;
    public File tempImageHolder;
    /**
     * Owning fragment: picks images, holds the chosen file names and the image slot counter, and
     * reloads the list after a successful command.
     */
    DatewiseScheduleFragment fragment;
    /**
     * Doses chosen in selection mode, in the order they were added; their ids become vac_id_array
     * in every command this adapter sends.
     */
    ArrayList<VaccineSubList> selectedList = new ArrayList<VaccineSubList>();
    /**
     * True while selection mode is active; it switches a row tap from opening the detail screen to
     * toggling that dose's selection.
     */
    private boolean isSelected;
    /**
     * Action bar and its buttons; these belong to the host screen and are looked up again each
     * time a child row is bound.
     */
    LinearLayout lltop;
    TextView elsewhere, cancel, reschedule, combine, pending, done;
    /**
     * Date fields of the elsewhere and combine dialogs; startdate writes the picked date into one
     * of them, chosen by selectedVaccine.
     */
    TextView date, combine_dialog_date;
    private TextView reschedule_date;
    Dialog cancel_dialog, reschedule_dialog, confirdialog;
    /**
     * Names the action whose dialog is open ("elsewhere", "combine" or "reschedule"). It decides
     * which date field startdate fills, which branch give_Vaccination takes and which dialog
     * onWSResultEvent closes.
     */
    private String selectedVaccine = "";
    /**
     * Status of the doses being selected; a tap adds only doses whose status matches it, ignoring
     * case. The initial "Start" matches none of the three status checks.
     */
    private String selectedStatus = "Start";
    /**
     * These three strings act as flags, with "true" marking the status group the current selection
     * started with; a later long press on a dose is accepted when count is 0 or that dose's flag
     * is "true".
     */
    private String selectedPending = "false";
    private String selectedCancelled = "false";
    private String selectedDone = "false";
    ScrollView scrollView;
    /**
     * Number of long presses accepted since the last reset; 0 lets a long press on any of the
     * three statuses start a new selection.
     */
    private int count = 0;
    /**
     * Handler() binds to the looper of the thread that built the adapter; it finishes the action
     * bar slide animations 500 ms after they start.
     */
    Handler mHandler = new Handler();
    /**
     * Static fields, rebound to the three image slots of whichever combine or elsewhere dialog was
     * opened most recently.
     */
    public static CircleImageView img_combine, img_combine1, img_combine2;
    public static CircleImageView imgVCCProfile, imgVCCProfile1, imgVCCProfile2;
    /**
     * Tab strip of the host screen; it is hidden while the action bar is shown and made visible
     * again afterwards.
     */
    TabLayout tabLayout;

    /**
     * Keeps the caller's list itself rather than a copy, so edits made to it elsewhere appear
     * after notifyDataSetChanged.
     */
    public DatewiseScheduleAdapter(Context context, List<VaccineMainList> listDataHeader, DatewiseScheduleFragment fragment) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.fragment = fragment;
    }

    /**
     * Indexes straight into the group's dose list, so a position out of range throws from
     * List.get.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataHeader.get(groupPosition).getList().get(childPosititon);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one dose row. It reuses convertView when one is given, points the action-bar fields at
     * the current host screen, colours the badge by label, highlights selected rows and attaches
     * the tap, long-press and button listeners. Every row binding replaces the listeners on the
     * shared action buttons. Those listeners read only adapter fields, so each binding installs
     * the same behavior.
     */
    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Inflated without a parent, so a new view is made only when the list has none to recycle.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.vaccinationlistitem, null);
        }

        // The host screen depends on AppGlobals.fragment_from: "VaccinationActivity", in any case,
        // uses AppGlobals.vaccinationActivity, and any other value uses AppGlobals.tabVaccination.
        // Both branches look up the same ids.
        if (AppGlobals.fragment_from.equalsIgnoreCase("VaccinationActivity")) {
            lltop = (LinearLayout) AppGlobals.vaccinationActivity.findViewById(R.id.lltop);
            tabLayout = (TabLayout) AppGlobals.vaccinationActivity.findViewById(R.id.tabs);
            elsewhere = (TextView) AppGlobals.vaccinationActivity.findViewById(R.id.elsewhere);
            cancel = (TextView) AppGlobals.vaccinationActivity.findViewById(R.id.cancel);
            combine = (TextView) AppGlobals.vaccinationActivity.findViewById(R.id.combine);
            pending = (TextView) AppGlobals.vaccinationActivity.findViewById(R.id.pending);
            reschedule = (TextView) AppGlobals.vaccinationActivity.findViewById(R.id.reschedule);
            done = (TextView) AppGlobals.vaccinationActivity.findViewById(R.id.done);
        } else {
            lltop = (LinearLayout) AppGlobals.tabVaccination.findViewById(R.id.lltop);
            tabLayout = (TabLayout) AppGlobals.tabVaccination.findViewById(R.id.tabs);
            elsewhere = (TextView) AppGlobals.tabVaccination.findViewById(R.id.elsewhere);
            cancel = (TextView) AppGlobals.tabVaccination.findViewById(R.id.cancel);
            combine = (TextView) AppGlobals.tabVaccination.findViewById(R.id.combine);
            pending = (TextView) AppGlobals.tabVaccination.findViewById(R.id.pending);
            reschedule = (TextView) AppGlobals.tabVaccination.findViewById(R.id.reschedule);
            done = (TextView) AppGlobals.tabVaccination.findViewById(R.id.done);
        }
        final TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        final TextView due_date = (TextView) convertView.findViewById(R.id.due_date);
        final TextView givendate = (TextView) convertView.findViewById(R.id.givendate);
        final TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        final LinearLayout llimg = (LinearLayout) convertView.findViewById(R.id.llimg);

        // Badge colour comes from the label; a label outside the five listed leaves whatever
        // background the recycled view already had.
        if (this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GRAY")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlegray));
        } else if (this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("RED")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlered));
        } else if (this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GREEN")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circle_green));
        } else if (this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("YELLOW")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.yellow_circle));
        } else if (this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("BLACK")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.black_circle));
        }

        // Both lookups use R.id.rlLayout, so rlmain and rlLayout are the same view: the tap target
        // is also the view that gets highlighted.
        final RelativeLayout rlmain = (RelativeLayout) convertView.findViewById(R.id.rlLayout);
        final RelativeLayout rlLayout = (RelativeLayout) convertView.findViewById(R.id.rlLayout);
        final ImageView vaccineimg = (ImageView) convertView.findViewById(R.id.vaccineimg);
        // The highlight is set again on every bind, so a recycled row does not carry another
        // dose's selection colour.
        if (this._listDataHeader.get(groupPosition).getList().get(childPosition).isSelected()) {
            rlLayout.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
        } else {
            rlLayout.setBackgroundColor(_context.getResources().getColor(R.color.white));
        }

        // Outside selection mode a tap opens the detail screen. Inside it, a tap toggles the dose,
        // subject to the same-status rule.
        rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isSelected) {
                    // Passes the dose id, the global child id and the dose name to
                    // VaccinationDetail.
                    Intent intent = new Intent(_context, VaccinationDetail.class);
                    intent.putExtra("ID", _listDataHeader.get(groupPosition).getList().get(childPosition).getId());
                    intent.putExtra("CHILD_ID", AppGlobals.child_id);
                    AppGlobals.vaccinationtabcount = 2;
                    intent.putExtra("NAME", _listDataHeader.get(groupPosition).getList().get(childPosition).getDose_name());
                    _context.startActivity(intent);
                } else {

                    // An unselected, editable dose is added only when its status equals
                    // selectedStatus. Example: a selection started on a PENDING dose shows a toast
                    // for a tapped DONE dose and returns before the redraw.
                    if (!_listDataHeader.get(groupPosition).getList().get(childPosition).isSelected()) {
                        // allow_edit must be "YES", in any case. Otherwise the dose's own message
                        // is shown as a toast and the method still falls through to
                        // notifyDataSetChanged.
                        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getAllow_edit().equalsIgnoreCase("YES")) {
                            if (selectedStatus.equalsIgnoreCase("PENDING")) {
                                if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("PENDING")) {
                                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                } else {
                                    Toast.makeText(_context, "Please select Pending (Grey,Yellow and Red) vaccines only", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (selectedStatus.equalsIgnoreCase("Done")) {
                                if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("Done")) {
                                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                } else {
                                    Toast.makeText(_context, "Please select Done (Green) vaccines only", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            } else if (selectedStatus.equalsIgnoreCase("CANCELED")) {
                                if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("CANCELED")) {
                                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                    selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                } else {
                                    Toast.makeText(_context, "Please select Canceled vaccines only", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else {
                            Toast.makeText(_context, _listDataHeader.get(groupPosition).getList().get(childPosition).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(false);
                        // Looks up the list index by dose id, since row positions and selectedList
                        // order differ.
                        int pos = getpostionThroughId(_listDataHeader.get(groupPosition).getList().get(childPosition).getId());
                        removeItem(pos);
                    }
                    // Redraws all rows so the highlight changes take effect.
                    notifyDataSetChanged();
                }
            }
        });
        // A long press acts only when the stored role id equals 5 and the dose allows editing. It
        // starts or extends a selection for PENDING, CANCELED or DONE doses and returns true for
        // those three statuses, even when it rejects the dose. It returns false in every other
        // case, leaving the event unconsumed.
        rlmain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (AppPreferences.getInstance(_context).getRoleId() == 5) {
                    if (_listDataHeader.get(groupPosition).getList().get(childPosition).getAllow_edit().equalsIgnoreCase("YES")) {
                        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("PENDING")) {
                            // Assigned before the count check, so selectedStatus holds this dose's
                            // status whether or not the selection below is accepted.
                            selectedStatus = _listDataHeader.get(groupPosition).getList().get(childPosition).getStatus();
                            // Accepted when nothing has been selected yet or the selection began
                            // with pending doses. Example: the first PENDING long press sets
                            // selectedPending to "true" and count to 1. A later CANCELED long
                            // press then sees count 1 and selectedCancelled "false", so it only
                            // shows the toast.
                            if (count == 0 || selectedPending.equalsIgnoreCase("true")) {
                                selectedPending = "true";
                                _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                isSelected = true;
                                lltop.setVisibility(View.VISIBLE);
                                rlLayout.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
                                selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                startAnimation();
                                tabLayout.setVisibility(View.GONE);
                                // selectedStatus was just set from a PENDING dose, so this test
                                // always passes here. It gives the four-button bar: cancel,
                                // reschedule, elsewhere and combine, with weight sum 4.
                                if (!selectedStatus.equalsIgnoreCase("DONE")) {
                                    lltop.setWeightSum(4);
                                    cancel.setVisibility(View.VISIBLE);
                                    reschedule.setVisibility(View.VISIBLE);
                                    elsewhere.setVisibility(View.VISIBLE);
                                    combine.setVisibility(View.VISIBLE);
                                    done.setVisibility(View.GONE);
                                    pending.setVisibility(View.GONE);
                                }
                                notifyDataSetChanged();
                                // Counted only after acceptance, so rejected long presses leave
                                // count unchanged.
                                count++;
                            } else {
                                Toast.makeText(_context, "Please same type vaccine only", Toast.LENGTH_SHORT).show();
                            }

                            return true;
                        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("CANCELED")) {
                            selectedStatus = _listDataHeader.get(groupPosition).getList().get(childPosition).getStatus();
                            if (count == 0 || selectedCancelled.equalsIgnoreCase("true")) {
                                selectedCancelled = "true";
                                _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);

                                isSelected = true;
                                lltop.setVisibility(View.VISIBLE);
                                rlLayout.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
                                selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                startAnimation();
                                tabLayout.setVisibility(View.GONE);
                                // Canceled doses get a two-button bar with done and pending only.
                                lltop.setWeightSum(2);

                                cancel.setVisibility(View.GONE);
                                reschedule.setVisibility(View.GONE);
                                elsewhere.setVisibility(View.GONE);
                                combine.setVisibility(View.GONE);
                                done.setVisibility(View.VISIBLE);
                                pending.setVisibility(View.VISIBLE);
                                notifyDataSetChanged();
                                count++;
                            } else {
                                Toast.makeText(_context, "Please select same type vaccine only", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getStatus().equalsIgnoreCase("DONE")) {
                            selectedStatus = _listDataHeader.get(groupPosition).getList().get(childPosition).getStatus();
                            if (count == 0 || selectedDone.equalsIgnoreCase("true")) {
                                selectedDone = "true";

                                _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true);
                                isSelected = true;
                                lltop.setVisibility(View.VISIBLE);
                                rlLayout.setBackgroundColor(_context.getResources().getColor(R.color.lightblue));
                                selectedList.add(_listDataHeader.get(groupPosition).getList().get(childPosition));
                                startAnimation();
                                tabLayout.setVisibility(View.GONE);
                                // Always true in this branch; DONE doses get cancel and pending,
                                // with weight sum 2.
                                if (selectedStatus.equalsIgnoreCase("DONE")) {
                                    lltop.setWeightSum(2);
                                    cancel.setVisibility(View.VISIBLE);
                                    reschedule.setVisibility(View.GONE);
                                    elsewhere.setVisibility(View.GONE);
                                    combine.setVisibility(View.GONE);
                                    done.setVisibility(View.GONE);
                                    pending.setVisibility(View.VISIBLE);
                                }
                                notifyDataSetChanged();
                                count++;
                            } else {
                                Toast.makeText(_context, "Please select same type vaccine only", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    } else {
                        Toast.makeText(_context, _listDataHeader.get(groupPosition).getList().get(childPosition).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached for other roles, doses that cannot be edited and statuses other than the
                // three handled above.
                return false;
            }
        });
        // selectedVaccine must be set before the dialog opens, so that date picking and submission
        // follow the elsewhere path.
        elsewhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVaccine = "elsewhere";
                give_vaccine_elsewhere_dialog();
            }
        });
        reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVaccine = "reschedule";
                give_vaccine_reschedule_dialog();
            }
        });
        // Cancel goes through a rollback from the current status to CANCELED, not through
        // give_Vaccination. For any other selectedStatus nothing happens.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStatus.equalsIgnoreCase("PENDING")) {
                    give_vaccine_cancel_dialog("PENDING", "CANCELED", "", "Cancel Vaccine");
                } else if (selectedStatus.equalsIgnoreCase("DONE")) {
                    give_vaccine_cancel_dialog("DONE", "CANCELED", "", "Cancel Vaccine");
                }
            }
        });
        combine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVaccine = "combine";
                give_vaccine_combine_dialog();
            }
        });

        // Moving CANCELED or DONE doses back to PENDING needs a yes in the confirmation dialog
        // first.
        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStatus.equalsIgnoreCase("CANCELED")) {
                    confirm_dialog("CANCELED", "PENDING", "", "Pending Vaccine");
                } else if (selectedStatus.equalsIgnoreCase("DONE")) {
                    confirm_dialog("DONE", "PENDING", "", "Pending Vaccine");
                }
            }
        });
        // Done reuses the combine dialog and the "combine" action, so canceled doses marked done
        // are sent with update_type COMBINE.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedVaccine = "combine";
                give_vaccine_combine_dialog();
            }
        });

        // Icon comes from vac_type; any other type leaves the recycled image in place.
        if (this._listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("ORAL")) {
            vaccineimg.setImageResource(R.drawable.dropper);
        } else if (this._listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("INJECTABLE")) {
            vaccineimg.setImageResource(R.drawable.vaccine);
        }
        txtListChild.setText(this._listDataHeader.get(groupPosition).getList().get(childPosition).getDose_name());
        // The due and given labels come from the dose's preformatted label fields, and the
        // subtitle shows its raw due date.
        due_date.setText("Due- " + this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_vac_date());
        givendate.setText("Given- " + this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_given_date());
        subtitle.setText(this._listDataHeader.get(groupPosition).getList().get(childPosition).getDue_date());
        return convertView;
    }

    /**
     * Linear search that returns the first index whose id matches; it returns 0 when no entry
     * matches.
     */
    private int getpostionThroughId(int id) {
        int ret = 0;
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId() == id) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * Removes the entry. When the list becomes empty it clears all selection state and count and
     * slides the action bar away, which is the only reset of selection mode.
     */
    private void removeItem(int pos) {
        selectedList.remove(pos);
        if (selectedList.size() <= 0) {
            isSelected = false;
            selectedList.clear();
            selectedStatus = "start";
            selectedCancelled = "false";
            selectedDone = "false";
            selectedPending = "fasle";
            count = 0;
            hideAnimation();
        }
    }

    /**
     * Two-button chooser whose positive button opens the elsewhere dialog. It does not set
     * selectedVaccine, so that dialog dates and submits according to the action recorded last.
     */
    private void open_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this._context);
        builder.setTitle("Please Select Option");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("ElseWhere", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                give_vaccine_elsewhere_dialog();
            }
        });
        AlertDialog dialog = builder.create();
        // The window animation style is set on the window attributes before show so that it
        // applies to the opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();
    }

    /**
     * The animated list calls this "Real" count rather than getChildrenCount, so it must match the
     * size of the group's list.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Draws a group header. The arrow reflects the expanded state, the title is bold, and the
     * subtitle text is set but the subtitle stays hidden.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        final ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        if (isExpanded) {
            arrow.setImageResource(R.drawable.up_blue);
        } else {
            arrow.setImageResource(R.drawable.down_blue);
        }
        VaccineMainList headerTitle = (VaccineMainList) getGroup(groupPosition);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        // A null typeface with BOLD uses the default family in bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle.getTitle());
        subtitle.setText(headerTitle.getSub_title());
        subtitle.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets every dose row receive selection events from the expandable list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds the given-elsewhere dialog and resets the fragment's image slot counter to 0 first.
     * Unlike the combine dialog, the date field is not prefilled, so it shows the layout's default
     * text until a date is picked.
     */
    private void give_vaccine_elsewhere_dialog() {
        fragment.imagecount = 0;
        dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.given_elsewhere_dialog);
        ((TextView) dialog.findViewById(R.id.header)).setText("Do you want to Give Vaccine for all selected Vaccination, If they have Given Earlier?");
        // Stored in the date field so that startdate can write the picked date into it while
        // selectedVaccine is "elsewhere".
        date = (TextView) dialog.findViewById(R.id.date);
        final ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scroll);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        final CheckBox chk_rescheduleupcomming_given_elsewhere = (CheckBox) dialog.findViewById(R.id.chkrescheduleupcomming);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });

        dialog.setCancelable(true);
        // Rebinds the static image fields to this dialog's three slots.
        imgVCCProfile = (CircleImageView) dialog.findViewById(R.id.imgVCCProfile);
        imgVCCProfile1 = (CircleImageView) dialog.findViewById(R.id.imgVCCProfile1);
        imgVCCProfile2 = (CircleImageView) dialog.findViewById(R.id.imgVCCProfile2);
        // Each slot stores its number, 1 to 3, in fragment.imagecount before asking the fragment
        // to pick an image for the "elsewhere" flow.
        imgVCCProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.imagecount = 1;
                fragment.selectImage("elsewhere");
            }
        });

        imgVCCProfile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.imagecount = 2;
                fragment.selectImage("elsewhere");
            }
        });
        imgVCCProfile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.imagecount = 3;
                fragment.selectImage("elsewhere");
            }
        });

        final EditText remark = (EditText) dialog.findViewById(R.id.remark);
        final TextView addchild = (TextView) dialog.findViewById(R.id.addchild);
        addchild.setText("Given Earlier");
        scrollView = (ScrollView) dialog.findViewById(R.id.scroll);
        // Sends the remark and the reschedule checkbox; the dialog stays open until a successful
        // response closes it.
        addchild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                give_Vaccination(remark.getText().toString(), chk_rescheduleupcomming_given_elsewhere.isChecked());
            }
        });
        // Touching the remark moves focus to the date field; returning false lets the EditText
        // still handle the touch.
        remark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                date.setFocusable(true);
                date.requestFocus();
                return false;
            }
        });
        remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // ScrollView clamps scrollTo, so the extra 500 px simply lands the view at its
                // bottom as the user types.
                scroll.scrollTo(0, scroll.getMaxScrollAmount() + 500); //scroll to bottom
            }
        });

        // These window settings are applied after show: resize for the soft keyboard, a
        // transparent background and full width.
        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the combine dialog from the same layout as the elsewhere dialog, but with its own
     * header and button text and with today's date already filled in.
     */
    private void give_vaccine_combine_dialog() {
        fragment.imagecount = 0;
        dialog1 = new Dialog(_context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.given_elsewhere_dialog);
        combine_dialog_date = (TextView) dialog1.findViewById(R.id.date);
        final ScrollView scroll = (ScrollView) dialog1.findViewById(R.id.scroll);
        ((TextView) dialog1.findViewById(R.id.header)).setText("Do you want to give combine vaccine for all selected?");
        final EditText remark = (EditText) dialog1.findViewById(R.id.remark);
        int mYear;
        int mMonth;
        int mDay;
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        final CheckBox chk_rescheduleupcomming_given_elsewhere = (CheckBox) dialog1.findViewById(R.id.chkrescheduleupcomming);
        // Calendar months start at 0, so 1 is added. Days and months are not zero-padded: day 5 of
        // month index 2 gives "5-3-" followed by the year.
        combine_dialog_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        ImageView cross = (ImageView) dialog1.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        combine_dialog_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });

        // Rebinds the static combine image fields to this dialog's slots; each slot click records
        // 1 to 3 and asks the fragment to pick an image for the "combine" flow.
        img_combine = (CircleImageView) dialog1.findViewById(R.id.imgVCCProfile);
        img_combine1 = (CircleImageView) dialog1.findViewById(R.id.imgVCCProfile1);
        img_combine2 = (CircleImageView) dialog1.findViewById(R.id.imgVCCProfile2);
        img_combine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.imagecount = 1;
                fragment.selectImage("combine");
            }
        });

        img_combine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.imagecount = 2;
                fragment.selectImage("combine");
            }
        });
        img_combine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.imagecount = 3;
                fragment.selectImage("combine");
            }
        });
        final TextView addchild = (TextView) dialog1.findViewById(R.id.addchild);
        addchild.setText("Combine Done");
        // Sends the remark and the checkbox state; give_Vaccination sends update_type COMBINE
        // while selectedVaccine is "combine".
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                give_Vaccination(remark.getText().toString(), chk_rescheduleupcomming_given_elsewhere.isChecked());
            }
        });
        dialog1.setCancelable(true);
        remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                scroll.scrollTo(0, scroll.getMaxScrollAmount() + 500); //scroll to bottom
            }
        });

        dialog1.show();
        dialog1.getWindow();
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog1.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Collects a remark for a rollback from action_from to action_to. The remark is trimmed on
     * submit, and the dialog stays open until onWSResultEvent closes it.
     */
    private void give_vaccine_cancel_dialog(final String action_from, final String action_to, final String status, String titledialog) {
        cancel_dialog = new Dialog(_context);
        cancel_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancel_dialog.setContentView(R.layout.give_cancel_dialog);
        TextView addchild = (TextView) cancel_dialog.findViewById(R.id.addchild);
        final EditText remark = (EditText) cancel_dialog.findViewById(R.id.remark);
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollback_vaccination_action(action_from, action_to, status, remark.getText().toString().trim());
            }
        });
        ImageView cross = (ImageView) cancel_dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_dialog.dismiss();
            }
        });
        cancel_dialog.setCancelable(true);
        cancel_dialog.show();
        cancel_dialog.getWindow();
        cancel_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cancel_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the reschedule dialog with today's date filled in. The layout has no checkbox here,
     * so reschedule_upcoming is never offered and false is passed.
     */
    private void give_vaccine_reschedule_dialog() {
        reschedule_dialog = new Dialog(_context);
        reschedule_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reschedule_dialog.setContentView(R.layout.give_reschedule_dialog);
        TextView addchild = (TextView) reschedule_dialog.findViewById(R.id.addchild);
        final EditText remark = (EditText) reschedule_dialog.findViewById(R.id.remark);
        int mYear;
        int mMonth;
        int mDay;
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        reschedule_date = (TextView) reschedule_dialog.findViewById(R.id.date);
        reschedule_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                give_Vaccination(remark.getText().toString(), false);
            }
        });
        // The picker opened from here has no maximum date, so future dates can be chosen.
        reschedule_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });
        ImageView cross = (ImageView) reschedule_dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reschedule_dialog.dismiss();
            }
        });
        reschedule_dialog.setCancelable(true);
        reschedule_dialog.show();
        reschedule_dialog.getWindow();
        reschedule_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        reschedule_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens a dark-themed date picker set to today and writes the result into the date field
     * chosen by selectedVaccine. If selectedVaccine names no known action, the pick is dropped.
     */
    public void startdate() {
        int mYear;
        int mMonth;
        int mDay;
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this._context, android.app.AlertDialog.THEME_HOLO_DARK,
                new OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        try {
                            // Written as day-month-year without padding: day 9 with monthOfYear 11
                            // becomes "9-12-" followed by the year.
                            if (selectedVaccine.equalsIgnoreCase("elsewhere")) {
                                date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            } else if (selectedVaccine.equalsIgnoreCase("combine")) {
                                combine_dialog_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            } else if (selectedVaccine.equalsIgnoreCase("reschedule")) {
                                reschedule_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
        // Every action except reschedule caps the picker at the current time, so only reschedule
        // accepts future dates.
        if (!selectedVaccine.equalsIgnoreCase("reschedule")) {
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }

    /**
     * Slides the action bar in only when it is GONE; after 500 ms it is made visible and its
     * animation cleared.
     */
    private void startAnimation() {
        if (lltop.getVisibility() == View.GONE) {
            Animation scaleUp2 = AnimationUtils
                    .loadAnimation(_context,
                            R.anim.slide_from_right1);
            lltop.startAnimation(scaleUp2);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lltop.setVisibility(View.VISIBLE);
                    lltop.clearAnimation();
                }
            }, 500);
        }
    }

    /**
     * Clears the fragment's four image file names and the slot counter, so the next image dialog
     * starts empty.
     */
    private void resetdata() {
        fragment.fileName = null;
        fragment.fileName1 = null;
        fragment.fileName2 = null;
        fragment.fileName3 = null;
        fragment.imagecount = 0;
    }

    /**
     * Slides the action bar out when visible. After 500 ms it hides the bar and brings the tabs
     * back, in that order.
     */
    private void hideAnimation() {
        if (lltop.getVisibility() == View.VISIBLE) {
            Animation scaleUp2 = AnimationUtils
                    .loadAnimation(_context,
                            R.anim.slide_to_right1);
            lltop.startAnimation(scaleUp2);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lltop.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    lltop.clearAnimation();
                }
            }, 500);
        }
    }

    /**
     * Builds and posts a CMDgive_combine_vaccination. Cancel and reschedule send no images and
     * take their date from the reschedule field, or an empty date for cancel. Every other action
     * attaches up to three image addresses, the reschedule_upcoming flag and the date of the
     * elsewhere or combine dialog. A progress dialog is shown before sending and dismissed in
     * onWSResultEvent.
     */
    public void give_Vaccination(String remark, boolean b) {

        if (selectedVaccine.equalsIgnoreCase("cancel") || selectedVaccine.equalsIgnoreCase("reschedule")) {
            Util.showProDialog2(_context);
            Cmd cmd = new CMDgive_combine_vaccination();
            cmd.addData("child_id", AppGlobals.child_id);
            cmd.addData("vac_image", "");
            cmd.addData("remark", remark);
            // Every branch sends the selected dose ids; see getMultipleSelectedId for how they are
            // built.
            cmd.addData("vac_id_array", getMultipleSelectedId(selectedList));
            if (selectedVaccine.equalsIgnoreCase("reschedule")) {
                cmd.addData("date", reschedule_date.getText().toString());
                cmd.addData("update_type", "RESCHEDULE");
            } else if (selectedVaccine.equalsIgnoreCase("cancel")) {
                cmd.addData("date", "");
                cmd.addData("update_type", "CANCEL");
            }
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute();
        } else {
            // Each image becomes a fixed upload prefix plus the fragment's file name. A name that
            // is null, empty or the text "null" becomes an empty string instead.
            String _finalUrl = "https://uploads.example/" + fragment.fileName1;
            if (fragment.fileName1 == null || fragment.fileName1.equals("") || fragment.fileName1.equals("null")) {
                _finalUrl = "";
            }

            String _finalUrl1 = "https://uploads.example/" + fragment.fileName2;
            if (fragment.fileName2 == null || fragment.fileName2.equals("") || fragment.fileName2.equals("null")) {
                _finalUrl1 = "";
            }
            String _finalUrl2 = "https://uploads.example/" + fragment.fileName3;
            if (fragment.fileName3 == null || fragment.fileName3.equals("") || fragment.fileName3.equals("null")) {
                _finalUrl2 = "";
            }
            Util.showProDialog2(_context);
            Cmd cmd = new CMDgive_combine_vaccination();
            cmd.addData("child_id", AppGlobals.child_id);
            if (Util.hasText(_finalUrl)) {
                cmd.addData("vac_image", _finalUrl);
            } else {
                cmd.addData("vac_image", "");
            }
            if (Util.hasText(_finalUrl1)) {
                cmd.addData("vac_image2", _finalUrl1);
            } else {
                cmd.addData("vac_image2", "");
            }
            if (Util.hasText(_finalUrl2)) {
                cmd.addData("vac_image3", _finalUrl2);
            } else {
                cmd.addData("vac_image3", "");
            }
            // b is the checkbox state, sent to the server as "YES" or "NO".
            if (b) {
                cmd.addData("reschedule_upcoming", "YES");
            } else {
                cmd.addData("reschedule_upcoming", "NO");
            }
            // Only "elsewhere" and "combine" add update_type and a date here; the done button also
            // sets "combine", so it goes through this path.
            if (selectedVaccine.equalsIgnoreCase("elsewhere")) {
                cmd.addData("update_type", "ELSEWHERE");
                cmd.addData("date", date.getText().toString());
            } else if (selectedVaccine.equalsIgnoreCase("combine")) {
                cmd.addData("update_type", "COMBINE");
                cmd.addData("date", combine_dialog_date.getText().toString());
            }
            cmd.addData("remark", remark);
            cmd.addData("vac_id_array", getMultipleSelectedId(selectedList));
            // Posts with this adapter as listener, so onWSResultEvent receives the action
            // "give_combine_vaccination".
            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute();
        }

    }

    /**
     * Hides the keyboard, then asks "Are you sure ?". Yes starts the rollback with an empty remark
     * and closes the dialog at once, unlike the cancel dialog, which waits for the response.
     */
    private void confirm_dialog(final String action_from, final String action_to, final String status, String titledialog) {
        Util.hideKeyBordOnStartup(_context);
        confirdialog = new Dialog(_context);
        confirdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirdialog.setContentView(R.layout.smsconfirmdialog);
        confirdialog.setCancelable(true);
        TextView title = (TextView) confirdialog.findViewById(R.id.title);
        title.setText(titledialog);
        ImageView cross = (ImageView) confirdialog.findViewById(R.id.cross);
        TextView yes = (TextView) confirdialog.findViewById(R.id.yes);
        TextView no = (TextView) confirdialog.findViewById(R.id.no);
        TextView msg = (TextView) confirdialog.findViewById(R.id.msg);
        msg.setText("Are you sure ?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollback_vaccination_action(action_from, action_to, status, "");
                confirdialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirdialog.dismiss();
            }
        });
        confirdialog.show();
    }

    /**
     * Posts a CMDrollback_vaccination_action carrying the child id, the from and to statuses, the
     * remark and the selected dose ids. The progress dialog stays up until onWSResultEvent runs.
     */
    public void rollback_vaccination_action(final String action_from, final String action_to, final String status, String remark) {
        Util.showProDialog2(_context);
        Cmd cmd = new CMDrollback_vaccination_action();
        cmd.addData("child_id", AppGlobals.child_id);
        cmd.addData("action_from", action_from);
        cmd.addData("action_to", action_to);
        cmd.addData("remark", remark);
        cmd.addData("vac_id_array", getMultipleSelectedId(selectedList));
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Always dismisses the progress dialog; on failure nothing else changes, so dialogs stay open
     * and the selection remains. Success on give_combine_vaccination reloads the list, swaps the
     * action bar back to the tabs without animation and closes the dialog named by
     * selectedVaccine. Success on rollback_vaccination_action closes the confirm and cancel
     * dialogs and reloads the list.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog2();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("give_combine_vaccination")) {
                fragment.get_Vaccine_List();
                tabLayout.setVisibility(View.VISIBLE);
                lltop.setVisibility(View.GONE);
                fragment.fileName = null;
                // The image flows also clear the fragment's image state; resetdata runs before or
                // after dismissing, to the same effect.
                if (selectedVaccine.equalsIgnoreCase("elsewhere")) {
                    dialog.dismiss();
                    resetdata();
                } else if (selectedVaccine.equalsIgnoreCase("combine")) {
                    resetdata();
                    dialog1.dismiss();
                } else if (selectedVaccine.equalsIgnoreCase("cancel")) {
                    cancel_dialog.dismiss();
                } else if (selectedVaccine.equalsIgnoreCase("reschedule")) {
                    reschedule_dialog.dismiss();
                }
            } else if (nResponse.action.equals("rollback_vaccination_action")) {
                // Either dialog may never have been created; calling dismiss on one that is
                // already closed has no effect.
                if (confirdialog != null) {
                    confirdialog.dismiss();
                }
                if (cancel_dialog != null) {
                    cancel_dialog.dismiss();
                }
                fragment.get_Vaccine_List();
                tabLayout.setVisibility(View.VISIBLE);
                lltop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns each selected dose into JSON through Util and appends its "id" as an int, in list
     * order: selections with ids 14 then 9 give [14,9]. Any exception stops the loop, and the ids
     * gathered so far are returned.
     */
    private JSONArray getMultipleSelectedId(ArrayList<VaccineSubList> MulSubsList) {
        JSONArray subscribers = new JSONArray();
        try {
            for (VaccineSubList subscriber : MulSubsList) {
                JSONObject obj = Util.getClassObjectToJson(subscriber);
                subscribers.put(obj.getInt("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscribers;
    }

}
