/*
 * Shows saved appointment addresses in a list and lets the user add, edit or delete them. Each
 * request goes through WSInteraction with this fragment as listener, or the row adapter for
 * deletes, and onWSResultEvent branches on the returned action to refill the list or feed the
 * country, state and city suggestions. Both dialogs share one set of form fields, coordinates and
 * location lists, so the response handlers and text watchers update whichever dialog was built
 * last. Inside a dialog the fields unlock in order: a chosen country fetches states, a chosen
 * state fetches cities, and a chosen city enables zip code and street address, while editing a
 * field's text resets its own id and clears the fields after it. An empty list opens the add
 * dialog at once and raises a shared flag that makes the next list reload finish the activity.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_setting_activity;
import com.selnero.doctor.twohundredseventy.activities.LocationActivity;
import com.selnero.doctor.twohundredseventy.datamodels.AppointmentAddressModel;
import com.selnero.doctor.twohundredseventy.datamodels.PlaceModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseAppointmentAddress;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_Add_Appointment_Address;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_GET_COUNTRY_LIST;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_Get_Appointment_address_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_delete_appointment_address;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_edit_appointment_address_and_palace;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_city_list;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_state_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.GPSTracker;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the WSEventListener for the list, add, edit, country, state and city requests it sends,
 * so all of those responses come back to onWSResultEvent below and are told apart only by their
 * action string.
 */
public class Appointment_address_fragment extends Fragment implements WSEventListener {
    View view;
    private TextView txtNoChannel;
    /**
     * Offset of the latest list request; the response handler empties addresslist only when this
     * is 0, so any other value appends the returned page to the rows already held.
     */
    int offset;
    ListView list;
    CustomAddressAdapter adapter;
    Dialog dialog;
    FloatingActionButton add_address_button;
    Dialog editDialog;
    TextView service_name;
    /**
     * Coordinates shared by both dialogs: editAddressDialog seeds them from the model and
     * onActivityResult overwrites them from the map picker; saving treats 0 for both as no
     * location picked.
     */
    double latitude;
    double longitude;
    GPSTracker gps;
    ScrollView doctor_scroll;
    Spinner spinner;
    /**
     * Five parts of the address being edited, taken from its ##-joined form; when a split does not
     * give exactly five pieces they keep whatever an earlier edit left in them.
     */
    String selected_address;
    String selected_city;
    String selected_state;
    String selected_country;
    String selected_zipcode;
    /**
     * Id of the address open in the edit dialog; its save button passes this to
     * edit_appointment_address.
     */
    int address_id;
    LinearLayout country_layout;
    LinearLayout state_layout;
    LinearLayout city_layout;
    LinearLayout address_layout;
    LinearLayout spinner_layout;
    /**
     * Form fields of the most recently built dialog; both builders reassign them, and the list
     * handlers, text watchers and map result all write to whichever dialog these point at.
     */
    AutoCompleteTextView address;
    AutoCompleteTextView zipcode;
    AutoCompleteTextView state_name;
    AutoCompleteTextView city_name;
    AutoCompleteTextView country_name;
    /**
     * Rows of the list; the row adapter is built on this same list, and the row click reads the
     * tapped entry from it by position.
     */
    ArrayList<AppointmentAddressModel> addresslist = new ArrayList<>();
    /**
     * Parsed country, state and city entries; each name list below is rebuilt from one of these in
     * the same order, so index a in a name list and index a here describe the same place.
     * Responses only append to these, which is why callers clear them before requesting again.
     */
    ArrayList<AppointmentAddressModel> country = new ArrayList<>();
    ArrayList<AppointmentAddressModel> state = new ArrayList<>();
    ArrayList<AppointmentAddressModel> city = new ArrayList<>();
    /**
     * Filled from each list response and not cleared here, so repeated loads keep adding to it.
     */
    ArrayList<PlaceModel> placelist = new ArrayList<>();
    /**
     * Becomes yes once a list comes back empty; after that, cancelling either dialog starts
     * Appointment_setting_activity with CLEAR_TOP.
     */
    String dashboard = "no";
    List<String> country_list;
    List<String> state_list;
    List<String> city_list;
    /**
     * Ids picked in the add dialog. "0" stands for nothing picked: each is reset to "0" whenever
     * its field's text changes and set again only by choosing a suggestion, so typed text alone
     * never yields an id.
     */
    String country_id = "0";
    String state_id = "0";
    String city_id = "0";
    /**
     * Edit-dialog counterparts of the ids above, seeded from the address being edited so an
     * untouched field keeps its stored id.
     */
    String update_country_id = "0";
    String update_state_id = "0";
    String update_city_id = "0";
    /**
     * Suggestion adapters replaced on every location response; the dropdown click listeners map a
     * chosen position back to a name through them.
     */
    ArrayAdapter<String> country_adapter;
    ArrayAdapter<String> state_adapter;
    ArrayAdapter<String> city_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.appointmentadressactivity, container, false);

        list = view.findViewById(R.id.lvcategorylist);
        add_address_button = view.findViewById(R.id.add_address_button);


        txtNoChannel = view.findViewById(R.id.txtNoChannel);
        gps = new GPSTracker(getActivity());
        // Tapping a row opens the edit dialog for it. The location lists are emptied first because
        // responses append to them; without this, reopening would list every entry once per
        // earlier open.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppointmentAddressModel model = addresslist.get(i);
                if (country_list != null) {
                    country_list.clear();
                    country.clear();
                }
                if (state_list != null) {
                    state_list.clear();
                    state.clear();
                }

                if (city_list != null) {
                    city_list.clear();
                    city.clear();
                }
                // The country response attaches its adapter to country_name, which
                // editAddressDialog points at the new dialog's field.
                get_country_list();
                editAddressDialog(model);

            }
        });
        // Only the GPS provider is checked; when it is off the tracker's settings prompt appears,
        // but the fragment carries on regardless.
        LocationManager manager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
        boolean isGPSEnabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        if (!isGPSEnabled) {
            gps.showSettingsAlert();

        }
        // Opens an empty add dialog. Only the country data is reset here; state and city lists are
        // cleared when a country is chosen inside the dialog.
        add_address_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (country_list != null) {
                    country_list.clear();
                    country.clear();
                    country_name.setText("");
                }
                get_country_list();
                addAddressDialog("add");
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 only while AppGlobals.stafftabCount2 is 1, then sets it back to 0,
        // so later resumes skip the request until that flag is raised again.
        if (AppGlobals.stafftabCount2 == 1) {
            get_appointment_address_list(0);
            AppGlobals.stafftabCount2 = 0;
        }
    }


    /**
     * Requests the address list from offsets, showing a progress dialog that onWSResultEvent
     * dismisses. When stafftabCount6 is 1 it resets the flag and finishes the activity instead;
     * because setList raises that flag for an empty list, the reload that follows the first added
     * address closes the screen rather than refreshing it.
     */
    public void get_appointment_address_list(final int offsets) {

        if (AppGlobals.stafftabCount6 == 1) {
            AppGlobals.stafftabCount6 = 0;
            getActivity().finish();
        } else {
            this.offset = offsets;
            Util.showProDialog(getActivity());
            final Cmd cmd = new CMD_Get_Appointment_address_list();
            cmd.addData("offset", offset);
            WSInteraction worker = WSInteraction.getInstance("post",
                    cmd.getJsonData(), cmd.getCmd(),
                    ResponseAppointmentAddress.class, Appointment_address_fragment.this);
            worker.execute();
        }
    }

    /**
     * Builds and sends the add request from the add dialog's fields. It goes on only when all
     * three Util.TextValidation calls return false for country_id, state_id and city_id; then a
     * location must be picked and the zip code must be non-empty, and each failure reports on its
     * own and sends nothing.
     */
    public void add_appointment_address() {
        if (!Util.TextValidation(getActivity(), country_id, country_name, getString(R.string.please_select_country))
                && !Util.TextValidation(getActivity(), state_id, state_name, getString(R.string.please_select_state))
                && !Util.TextValidation(getActivity(), city_id, city_name, getString(R.string.please_select_city))) {
            // Both coordinates start at 0 and change only through the map picker or an edited
            // model, so 0 and 0 here means no location was picked; a point exactly at 0,0 is
            // refused as well.
            if (latitude == 0 && longitude == 0) {
                Toast.makeText(getActivity(), getString(R.string.pick_address), Toast.LENGTH_SHORT).show();
            } else if (zipcode.getText().toString().equalsIgnoreCase("")) {
                zipcode.setError(getString(R.string.enter_zip_code));
            } else {
                String county = country_name.getText().toString();
                String state = state_name.getText().toString();
                String city = city_name.getText().toString();
                String zip_code = zipcode.getText().toString();
                String address_ = address.getText().toString();
                 // Display form; for example street 12 Main St, city Pune, state MH, country India
                 // and zip 411001 give 12 Main St,Pune,MH,India-411001.
                 String  complete_address = address_ + "," + city + "," + state + "," + county + "-" + zip_code;
                // The same five parts joined by ## in a fixed order; editAddressDialog splits on
                // ## and prefills only from exactly five pieces, so a part that itself contains ##
                // yields more pieces and is not prefilled.
                String separate_address = address_ + "##" + city + "##" + state + "##" + county + "##" + zip_code;
                Cmd cmd = new CMD_Add_Appointment_Address();
                cmd.addData("latitude", latitude);
                cmd.addData("longitude", longitude);
                cmd.addData("address", complete_address);
                // The palace value sent is the city name as it stands in the city field.
                cmd.addData("palace", city);
                cmd.addData("country_id", country_id);
                cmd.addData("state_id", state_id);
                cmd.addData("city_id", city_id);
                cmd.addData("separate_address", separate_address);

                WSInteraction worker = WSInteraction.getInstance("post",
                        cmd.getJsonData(), cmd.getCmd(),
                        ResponseAppointmentAddress.class, Appointment_address_fragment.this);
                worker.execute();
            }
        }
    }

    /**
     * Mirror of add_appointment_address for the edit dialog: it checks the update_ ids instead and
     * also sends the edited address's id. The same coordinate and zip code checks apply, and both
     * address strings use the same formats.
     */
    public void edit_appointment_address(int address_id) {
        if (!Util.TextValidation(getActivity(), update_country_id, country_name, getString(R.string.please_select_country))
                && !Util.TextValidation(getActivity(), update_state_id, state_name, getString(R.string.please_select_state))
                && !Util.TextValidation(getActivity(), update_city_id, city_name, getString(R.string.please_select_city))) {
            if (latitude == 0 && longitude == 0) {
                Toast.makeText(getActivity(), getString(R.string.pick_address), Toast.LENGTH_SHORT).show();
            } else if (zipcode.getText().toString().equalsIgnoreCase("")) {
                zipcode.setError(getString(R.string.enter_zip_code));
            } else {
                String county = country_name.getText().toString();
                String state = state_name.getText().toString();
                String city = city_name.getText().toString();
                String zip_code = zipcode.getText().toString();
                String address_ = address.getText().toString();
                String complete_address = address_ + "," + city + "," + state + "," + county + "-" + zip_code;
                String separate_address = address_ + "##" + city + "##" + state + "##" + county + "##" + zip_code;
                Cmd cmd = new CMD_edit_appointment_address_and_palace();
                cmd.addData("latitude", latitude);
                cmd.addData("longitude", longitude);
                cmd.addData("addres_id", address_id);
                cmd.addData("address", complete_address);
                cmd.addData("palace", city);
                // The update_ ids still hold the model's stored values unless the user changed a
                // field, so an unchanged country, state or city is resent with its original id.
                cmd.addData("country_id", update_country_id);
                cmd.addData("state_id", update_state_id);
                cmd.addData("city_id", update_city_id);
                cmd.addData("separate_address", separate_address);
                WSInteraction worker = WSInteraction.getInstance("post",
                        cmd.getJsonData(), cmd.getCmd(),
                        ResponseAppointmentAddress.class, Appointment_address_fragment.this);
                worker.execute();
            }
        }
    }

    /**
     * Asks for every country; no progress dialog is shown for this or for the state and city
     * requests, though the response handler still calls the dismiss.
     */
    public void get_country_list() {
        final Cmd cmd = new CMD_GET_COUNTRY_LIST();
        WSInteraction worker = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                ResponseAppointmentAddress.class, Appointment_address_fragment.this);
        worker.execute();
    }

    /**
     * Asks for the states of country_id; the response appends to state and rebuilds state_list and
     * its adapter.
     */
    public void get_state_list(String country_id) {
        final Cmd cmd = new CMD_get_state_list();
        cmd.addData("country_id", country_id);
        WSInteraction worker = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                ResponseAppointmentAddress.class, Appointment_address_fragment.this);
        worker.execute();
    }

    /**
     * Asks for the cities of state_id; the response appends to city and rebuilds city_list and its
     * adapter.
     */
    public void get_city_list(String state_id) {
        final Cmd cmd = new CMD_get_city_list();
        cmd.addData("state_id", state_id);
        WSInteraction worker = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(),
                ResponseAppointmentAddress.class, Appointment_address_fragment.this);
        worker.execute();
    }

    /**
     * Single entry point for responses to the requests this fragment sent. It dismisses the
     * progress dialog first, then branches on action: a success fills the list or the location
     * suggestions, or closes the add or edit dialog and reloads; a failure empties or redraws the
     * list, or closes the dialog and reloads just as a success does.
     */
    @Override
    public void onWSResultEvent(final NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_appointment_address_list")) {
                // A first page replaces the rows; later pages are appended to them.
                if (offset == 0)
                    addresslist.clear();
                final ResponseAppointmentAddress responseList = (ResponseAppointmentAddress) nResponse.data;
                if (responseList.getAddress_list().size() > 0) {
                    for (AppointmentAddressModel collaboraotr : responseList.getAddress_list()) {
                        addresslist.add(collaboraotr);
                    }
                }
                if (responseList.getPlace_list().size() > 0) {
                    for (PlaceModel model : responseList.getPlace_list()) {
                        placelist.add(model);
                    }
                }
                setList();

            } else if (nResponse.action.equals("get_country_list")) {
                // Location lists are parsed from the raw response text rather than nResponse.data.
                // status arrives as a string and is parsed to an int, and only 1 is acted on. A
                // missing key or a non-numeric status throws, is caught and printed, and leaves
                // the lists and adapter as they were.
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {
                        JSONArray parser = jsonObject.getJSONObject("data").getJSONArray("country_list");
                        for (int i = 0; i < parser.length(); i++) {
                            JSONObject actor = parser.getJSONObject(i);
                            AppointmentAddressModel item = new AppointmentAddressModel();
                            // optString returns an empty string when name or id is absent, so such
                            // an entry is still added with blank values.
                            item.setCountry(actor.optString("name"));
                            item.setCountry_id(actor.optString("id"));
                            country.add(item);
                        }
                        // A fresh name list and adapter are made each time from all of country,
                        // including entries left from earlier responses unless a caller cleared
                        // it.
                        country_list = new ArrayList<>();
                        for (int i = 0; i < country.size(); i++) {
                            country_list.add(country.get(i).getCountry());
                        }
                        country_adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, country_list);
                        country_name.setAdapter(country_adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (nResponse.action.equals("get_state_list")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {
                        // Same parse as the country branch, reading states from data.state_list.
                        JSONArray parser = jsonObject.getJSONObject("data").getJSONArray("state_list");
                        for (int i = 0; i < parser.length(); i++) {
                            JSONObject actor = parser.getJSONObject(i);
                            AppointmentAddressModel item = new AppointmentAddressModel();
                            item.setState(actor.optString("name"));
                            item.setState_id(actor.optString("id"));
                            state.add(item);
                        }

                        state_list = new ArrayList<>();
                        for (int i = 0; i < state.size(); i++) {
                            state_list.add(state.get(i).getState());
                        }
                        state_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, state_list);
                        state_name.setAdapter(state_adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (nResponse.action.equals("get_city_list")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {
                        // Same parse again, reading cities from data.city_list.
                        JSONArray parser = jsonObject.getJSONObject("data").getJSONArray("city_list");
                        for (int i = 0; i < parser.length(); i++) {
                            JSONObject actor = parser.getJSONObject(i);
                            AppointmentAddressModel item = new AppointmentAddressModel();
                            item.setCity(actor.optString("name"));
                            item.setCity_id(actor.optString("id"));
                            city.add(item);
                        }

                        city_list = new ArrayList<>();
                        for (int i = 0; i < city.size(); i++) {
                            city_list.add(city.get(i).getCity());
                        }
                        city_adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, city_list);
                        city_name.setAdapter(city_adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (nResponse.action.equals("edit_appointment_address")) {
                // Shows the server's message, closes the edit dialog and reloads from the start;
                // that reload finishes the activity instead while stafftabCount6 is 1.
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                editDialog.cancel();
                get_appointment_address_list(0);
            } else if (nResponse.action.equals("add_appointment_address")) {
                // Cancelling runs the dialog's cancel listener, which opens
                // Appointment_setting_activity when dashboard is yes.
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                dialog.cancel();
                get_appointment_address_list(0);
            }

        } else {
            // A failed list load at offset 0 empties the rows, and setList then opens the add
            // dialog because the list is empty.
            if (nResponse.action.equals("get_appointment_address_list")) {
                if (offset == 0)
                    addresslist.clear();
                setList();
            } else if (nResponse.action.equals("add_appointment_address")) {
                // Add and edit failures are handled exactly like successes: the server's message
                // is shown, the dialog closes and the list reloads.
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                dialog.cancel();
                get_appointment_address_list(0);
            } else if (nResponse.action.equals("edit_appointment_address")) {
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                editDialog.cancel();
                get_appointment_address_list(0);
            }

        }
    }

    /**
     * Does nothing unless AppGlobals.isOnline. With rows, it clears stafftabCount6 and binds a
     * CustomAddressAdapter over addresslist; with none, it shows the empty text and opens the add
     * dialog immediately.
     */
    public void setList() {
        if (AppGlobals.isOnline) {
            if (addresslist.size() > 0) {
                AppGlobals.stafftabCount6 = 0;
                txtNoChannel.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // A new adapter is created on every call rather than refreshing the old one.
                adapter = new CustomAddressAdapter(getActivity(), addresslist, Appointment_address_fragment.this);
                list.setAdapter(adapter);
            } else {
                if (country_list != null) {
                    country_list.clear();
                    country.clear();
                    country_name.setText("");
                }
                // Flag 1 makes the reload after a successful add, or the add dialog's back arrow,
                // finish the activity instead of returning to this list.
                AppGlobals.stafftabCount6 = 1;
                get_country_list();
                // From here on, cancelling either dialog opens Appointment_setting_activity with
                // CLEAR_TOP.
                dashboard = "yes";
                addAddressDialog("add");
                txtNoChannel.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds and shows the full-screen add dialog, points the shared form fields at its views and
     * wires the cascade: only country starts usable, each chosen suggestion enables the next field
     * and fetches its options, and editing a field's text resets its id and clears the fields
     * after it.
     */
    @SuppressLint("ResourceAsColor")
    private void addAddressDialog(final String action) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_RESIZE shrinks the window for the keyboard so the scroll view can still reach the
        // lower fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.add_address);
        dialog.setCancelable(true);
        // Runs on every cancel, including from the back arrow and the add response; outside the
        // empty-list case it does nothing extra.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dashboard.equalsIgnoreCase("yes")) {
                    dialog.cancel();
                    Intent intent=new Intent(getActivity(),Appointment_setting_activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });
        service_name = dialog.findViewById(R.id.service_name);
        service_name.setText(getString(R.string.add_new_address));
        country_name = (AutoCompleteTextView) dialog.findViewById(R.id.country_name);
        doctor_scroll = (ScrollView) dialog.findViewById(R.id.doctor_scroll);
        state_name = (AutoCompleteTextView) dialog.findViewById(R.id.state_name);
        city_name = (AutoCompleteTextView) dialog.findViewById(R.id.city_name);
        address = (AutoCompleteTextView) dialog.findViewById(R.id.addressName);
        zipcode = (AutoCompleteTextView) dialog.findViewById(R.id.zipcode);
        ImageView map = (ImageView) dialog.findViewById(R.id.map);
        ImageView backuser = (ImageView) dialog.findViewById(R.id.backuser);
        // State, city, zip code and address start cleared and disabled, so country is the only
        // field the user can fill first.
        setsSelectedText(state_name, false);
        setsSelectedText(city_name, false);
        setsSelectedText(zipcode, false);
        setsSelectedText(address, false);
        // Threshold 1 shows suggestions after the first typed character.
        country_name.setThreshold(1);
        city_name.setThreshold(1);
        state_name.setThreshold(1);
        state_name.addTextChangedListener(textWatcher1);
        city_name.addTextChangedListener(textWatcher2);
        zipcode.addTextChangedListener(textWatcher2);
        address.addTextChangedListener(textWatcher3);
        // Request code 1 is shared with the edit dialog's map button, and onActivityResult handles
        // both alike. The add dialog passes "0" for both coordinates as text, where the edit
        // dialog passes the model's stored values.
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(getActivity(), LocationActivity.class);
                ii.putExtra("ACTION", "ADD");
                ii.putExtra("LATITUDE", "0");
                ii.putExtra("LONGITUDE", "0");
                startActivityForResult(ii, 1);
            }
        });
        //selection of the country dropdown
        country_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing a suggestion rewrites the field's text, which fires the country
                    // watcher below: it resets country_id and locks the lower fields. This
                    // listener then finds the id and re-enables state.
                    doctor_scroll.scrollTo(0, country_name.getScrollY());
                    // The chosen name is matched against the parallel country list; the first
                    // entry with that name supplies the id, and the loop stops there.
                    String selection = country_adapter.getItem(i);
                    for (int a = 0; a < country_list.size(); a++) {
                        if (country.get(a).getCountry().equals(selection)) {
                            country_id = country.get(a).getCountry_id();
                            if ((state_list != null) || (state.size() > 0)) {
                                state_list.clear();
                                state.clear();
                            }
                            // Only state is enabled; city, zip code and address are cleared and
                            // disabled, and clearing city fires its watcher, which resets city_id
                            // too.
                            setsSelectedText(state_name,true);
                            setsSelectedText(city_name,false);
                            setsSelectedText(zipcode,false);
                            setsSelectedText(address,false);
                            get_state_list(country_id);
                            break;
                        }
                    }

            }
        });
        //selection of the state dropdown
        state_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Same matching for states, stopping at the first name match; it enables city
                    // and fetches that state's cities after clearing the old ones.
                    String selection = state_adapter.getItem(i);
                    for (int a = 0; a < state_list.size(); a++) {
                        if (state.get(a).getState().equals(selection)) {
                            state_id = state.get(a).getState_id();
                            if (city_list != null) {
                                city_list.clear();
                                city.clear();
                            }
                            setsSelectedText(city_name,true);
                            setsSelectedText(zipcode,false);
                            setsSelectedText(address,false);
                            get_city_list(state_id);
                            break;
                        }
                    }

            }
        });
        //selection of the city dropdown
        city_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Matches the city name against every entry without stopping, so among
                    // duplicate names the last match sets city_id. Zip code and address become
                    // editable only here.
                    String selection = city_adapter.getItem(i);
                    for (int a = 0; a < city_list.size(); a++) {
                        if (city.get(a).getCity().equals(selection)) {
                            city_id = city.get(a).getCity_id();
                            setsSelectedText(zipcode, true);
                            setsSelectedText(address, true);
                        }
                    }
            }
        });
        //Checking of the selection of the country dropdown
        country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text change, typed or from a chosen suggestion, voids the country id and
                // locks everything after it until a suggestion is picked again.
                country_id = "0";
                setsSelectedText(state_name, false);
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
                doctor_scroll.scrollTo(0, country_name.getScrollY());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //checking of the selection of the state dropdown
        state_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Resets state_id and locks city, zip code and address; the country field is left
                // as it is.
                state_id = "0";
                setsSelectedText(city_name , false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ///checking of the selection of the city dropdown
        city_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Resets city_id and locks zip code and address.
                city_id = "0";
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Button save = (Button) dialog.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and sending happen in add_appointment_address; the dialog stays open
                // until the add response arrives.
                add_appointment_address();
            }
        });
        backuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the flag raised for an empty list is 1, going back finishes the activity;
                // otherwise the dialog is cancelled, which runs its cancel listener.
                if (AppGlobals.stafftabCount6 == 1) {
                    AppGlobals.stafftabCount6 = 0;
                    getActivity().finish();
                } else {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
        // A transparent window background lets the layout's own card background show, and
        // MATCH_PARENT on both axes fills the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Receives the map picker result for either dialog. Only RESULT_OK with request code 1 is
     * handled; LAT and LONGI default to 0, which the save checks then treat as no location picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 1) {
            try {
                latitude = data.getDoubleExtra("LAT", 0);
                longitude = data.getDoubleExtra("LONGI", 0);
                // Util.getLocationCityName runs on a new thread, and its result is posted back
                // with runOnUiThread because Android views may only be changed on the UI thread.
                // Any exception is printed and the address field keeps its text.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String result = Util.getLocationCityName(latitude, longitude);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    address.setText(result);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the edit dialog for model on the same layout as the add dialog. It seeds the update_
     * ids, coordinates and address_id from the model, prefills the fields from the ##-split
     * address, and attaches the id-resetting watchers only after prefilling, so setting the stored
     * names does not wipe the stored ids.
     */
    @SuppressLint("ResourceAsColor")
    private void editAddressDialog(final AppointmentAddressModel model) {
        editDialog = new Dialog(getActivity());
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setContentView(R.layout.add_address);
        editDialog.setCancelable(true);
        ImageView map = (ImageView) editDialog.findViewById(R.id.map);
        editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final String separate_address = model.getSeparate_address();
        update_country_id = model.getCountry_id();
        update_state_id = model.getState_id();
        update_city_id = model.getCity_id();
        address_id = model.getId();
        latitude = model.getLatitude();
        longitude = model.getLongitude();
        // Fetches states and cities for the stored ids so the user can choose another state or
        // city without picking the country again; each response appends to the lists emptied by
        // the row click.
        get_state_list(update_country_id);
        get_city_list(update_state_id);
        // Splits the five-part form: 12 Main St##Pune##MH##India##411001 gives five pieces in
        // street, city, state, country, zip order. Any other piece count leaves the selected_
        // fields unchanged.
        String[] get_date = separate_address.split("##");
        if (get_date.length == 5) {
            selected_address = get_date[0];
            selected_city = get_date[1];
            selected_state = get_date[2];
            selected_country = get_date[3];
            selected_zipcode = get_date[4];

        }
        editDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dashboard.equalsIgnoreCase("yes")) {
                    dialog.cancel();
                    Intent intent = new Intent(getActivity(), Appointment_setting_activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });
        // Same request code as the add picker; here the model's stored coordinates are passed as
        // text.
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(getActivity(), LocationActivity.class);
                ii.putExtra("ACTION", "EDIT");
                ii.putExtra("LATITUDE", "" + model.getLatitude());
                ii.putExtra("LONGITUDE", "" + model.getLongitude());
                startActivityForResult(ii, 1);
            }
        });
        service_name = editDialog.findViewById(R.id.service_name);
        doctor_scroll = editDialog.findViewById(R.id.doctor_scroll);
        country_layout = editDialog.findViewById(R.id.country_layout);
        state_layout = editDialog.findViewById(R.id.state_layout);
        city_layout = editDialog.findViewById(R.id.city_layout);
        address_layout = editDialog.findViewById(R.id.address_layout);
        service_name.setText(getString(R.string.edit_address));
        country_name = (AutoCompleteTextView) editDialog.findViewById(R.id.country_name);
        state_name = (AutoCompleteTextView) editDialog.findViewById(R.id.state_name);
        city_name = (AutoCompleteTextView) editDialog.findViewById(R.id.city_name);
        address = (AutoCompleteTextView) editDialog.findViewById(R.id.addressName);
        zipcode = (AutoCompleteTextView) editDialog.findViewById(R.id.zipcode);
        ImageView backuser = (ImageView) editDialog.findViewById(R.id.backuser);
        // Prefilled before any id-resetting watcher is attached; were those watchers already in
        // place, these calls would set the update_ ids back to "0".
        country_name.setText(selected_country);
        state_name.setText(selected_state);
        city_name.setText(selected_city);
        zipcode.setText(selected_zipcode);
        // Only the scroll watchers are attached at this point; they act on doctor_scroll, already
        // pointed at this dialog.
        state_name.addTextChangedListener(textWatcher1);
        city_name.addTextChangedListener(textWatcher2);
        zipcode.addTextChangedListener(textWatcher2);
        address.addTextChangedListener(textWatcher3);
        // With a stored ##-form, every field is enabled for editing. Without one, the fields after
        // country are cleared and disabled, and the street field, though disabled, shows the
        // model's full address string.
        if (Util.hasText(separate_address)) {
            address.setText(selected_address);
            setsSelectedText(state_name,true);
            setsSelectedText(city_name,true);
            setsSelectedText(zipcode,true);
            setsSelectedText(address,true);
        } else {
            setsSelectedText(state_name, false);
            setsSelectedText(city_name, false);
            setsSelectedText(zipcode,false);
            setsSelectedText(address, false);
            address.setText(model.getAddress());
        }
        country_name.setThreshold(1);
        city_name.setThreshold(1);
        state_name.setThreshold(1);

        //selection of the country dropdown
        country_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Scrolls to the top, where the add dialog scrolls to the country field's own
                // offset.
                doctor_scroll.scrollTo(0, 0);
                // Unlike the add dialog, this loop does not stop at the first match, so every
                // entry with the chosen name updates update_country_id and requests its states,
                // the last one deciding the id.
                String selection = country_adapter.getItem(i);
                for (int a = 0; a < country_list.size(); a++) {
                    if (country.get(a).getCountry().equals(selection)) {
                        update_country_id = country.get(a).getCountry_id();
                        if ((state_list != null) || (state.size() > 0)) {
                            state_list.clear();
                            state.clear();
                        }
                        setsSelectedText(state_name, true);
                        setsSelectedText(city_name, false);
                        setsSelectedText(zipcode, false);
                        setsSelectedText(address, false);

                        get_state_list(update_country_id);
                    }
                }
            }
        });
        //selection of the state dropdown
        state_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String selection = state_adapter.getItem(i);
                    for (int a = 0; a < state_list.size(); a++) {
                        if (state.get(a).getState().equals(selection)) {
                            // Sets the new state id, clears the old cities and asks for this
                            // state's cities; zip code and address stay locked until a city is
                            // chosen.
                            update_state_id = state.get(a).getState_id();
                            if (city_list != null) {
                                city_list.clear();
                                city.clear();
                            }
                            setsSelectedText(city_name, true);
                            setsSelectedText(zipcode, false);
                            setsSelectedText(address, false);
                            get_city_list(update_state_id);
                            break;
                        }
                    }
            }
        });
        //selection of the city dropdown
        city_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String selection = city_adapter.getItem(i);
                    for (int a = 0; a < city_list.size(); a++) {
                        if (city.get(a).getCity().equals(selection)) {
                            // As in the add dialog, every match is visited, so the last entry with
                            // the chosen name supplies update_city_id.
                            update_city_id = city.get(a).getCity_id();
                            setsSelectedText(zipcode, true);
                            setsSelectedText(address, true);
                        }
                    }

            }
        });
        // Checking of the the selection of the country dropdown
        country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // From here on, any change to the country text voids update_country_id and locks
                // the fields after it.
                update_country_id = "0";
                setsSelectedText(state_name, false);
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode,false);
                setsSelectedText(address, false);
                doctor_scroll.scrollTo(0, 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //checking of the selection of the state dropdown
        state_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Voids update_state_id and locks city, zip code and address.
                update_state_id = "0";
                setsSelectedText(city_name, false);
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //checking of the selection of the city dropdown
        city_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Voids update_city_id and locks zip code and address.
                update_city_id = "0";
                setsSelectedText(zipcode, false);
                setsSelectedText(address, false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Button save = (Button) editDialog.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the address_id field, set from the model when this dialog was built.
                edit_appointment_address(address_id);
            }
        });
        backuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the add dialog's back arrow, this one always just cancels; the cancel
                // listener still handles the empty-list case.
                editDialog.cancel();
            }
        });
        editDialog.show();
        Window window = editDialog.getWindow();
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int incl = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        // Fills the screen, as the add dialog does.
        editDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    // scrolls the form down while the state is typed
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Offsets from the field's own scroll position grow from 200 here to 400 and 600 in
            // the watchers below, so fields lower in the form scroll the view further.
            doctor_scroll.scrollTo(0, state_name.getScrollY() + 200);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    // scrolls the form down while the city or zip code is typed
    TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Also attached to the zip code field, which therefore scrolls by the city field's
            // position plus 400.
            doctor_scroll.scrollTo(0, city_name.getScrollY() + 400);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    // scrolls the form down while the address is typed
    TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Attached to the street address field, the lowest of the watched fields.
            doctor_scroll.scrollTo(0, address.getScrollY() + 600);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Switches a form field between usable and locked. Both states set the same card background
     * and hint colour; locking also clears the text, the error and the focus.
     */
    public void setsSelectedText(AutoCompleteTextView textview, boolean visibility) {
        if (visibility) {
            textview.setEnabled(true);
            textview.setBackground(getResources().getDrawable(R.drawable.bg_img_card));
            textview.setHintTextColor(getResources().getColor(R.color.secondary_text_color));
            textview.setPadding(5,0, 0,0);

        } else {
            // Setting the text fires the field's watchers, so locking state or city also resets
            // that field's id and locks the fields after it in turn.
            textview.setText("");
            textview.setEnabled(false);
            textview.setError(null);
            textview.clearFocus();
            textview.setBackground(getResources().getDrawable(R.drawable.bg_img_card));
            textview.setHintTextColor(getResources().getColor(R.color.secondary_text_color));

        }

    }

    /**
     * BaseAdapter over PlaceModel entries that shows each entry's name in a drop_downon_xml row.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        ArrayList<PlaceModel> data;
        private LayoutInflater layoutInflater;

        public SpinnerAdapter(Context applicationContext, ArrayList<PlaceModel> channels) {
            this.context = applicationContext;
            this.data = channels;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is given, keeping its TextView in a
            // ViewHolder tag so recycled rows skip the lookup.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.drop_downon_xml, viewGroup, false);
                holder.names = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.names.setText("" + data.get(i).getName());
            return view;
        }

        public class ViewHolder {
            private TextView names;
            private ImageView next;
        }
    }
    /**
     * Renders each saved address as a row with a delete icon, and is itself the listener for the
     * delete request, passing success back to the fragment's list reload.
     */
    public class CustomAddressAdapter extends BaseAdapter implements WSEventListener {
        TextView textView;
        Dashboard context;
        private Context mContext;
        ArrayList<AppointmentAddressModel> data;
        Appointment_address_fragment activity;
        private LayoutInflater layoutInflater;

        public CustomAddressAdapter(Context c, ArrayList<AppointmentAddressModel> likes,
                                    Appointment_address_fragment activity) {
            mContext = c;
            this.data = likes;
            this.activity = activity;
            layoutInflater = LayoutInflater.from(mContext);
        }


        public int getCount() {
            return data.size();
        }


        public Object getItem(int arg0) {
            return data;
        }


        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the row's views only when the list gives no view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.appointmentaddresslistrow, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.palace = (TextView) convertView.findViewById(R.id.palace);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first line shows the place and the second the full address string.
            holder.name.setText(data.get(position).getPlace());
            holder.palace.setText(data.get(position).getAddress());
            // A new listener is set on every bind so a recycled row deletes the address now at its
            // position, not the one it first showed.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int address_id = data.get(position).getId();
                    String palace = data.get(position).getPlace();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View layout = factory.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    builder.setView(layout);
                    final LinearLayout cancel_layout = layout.findViewById(R.id.cancel_layout);
                    // The layout's own cancel area is hidden; the builder's Confirm and Cancel
                    // buttons are used instead.
                    cancel_layout.setVisibility(View.GONE);
                    final TextView title = layout.findViewById(R.id.dialog_title);
                    title.setText(mContext.getString(R.string.delete_address_title));
                    final TextView warning = layout.findViewById(R.id.warning_text);
                    warning.setText(mContext.getString(R.string.delete_address_warning));
                    builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Only Confirm sends the delete; Cancel just closes the confirmation.
                            delete_appointment_address(address_id);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private TextView name;
            private TextView palace;
            private ImageView delete;
        }

        /**
         * Handles only the delete response. Both progress dialogs are dismissed, then status is
         * read from the raw text: 1 reloads the list from offset 0 through the fragment, anything
         * else shows the server's message. Missing keys or a non-numeric status are caught and
         * printed, leaving the list as it was.
         */
        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            if (nResponse.action.equals("delete_appointment_address")) {
                Util.dimissProDialog();
                Util.dimissProDialog1();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String messages = jsonObject.getString("message");
                    if (status == 1) {
                        activity.get_appointment_address_list(0);
                    } else {
                        Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Shows a progress dialog and posts the address id, passing null as the response class;
         * the handler above reads only respStr.
         */
        private void delete_appointment_address(final int address_id) {
            Util.showProDialog(mContext);
            final Cmd cmd = new CMD_delete_appointment_address();
            cmd.addData("address_id", address_id);
            WSInteraction worker = WSInteraction.getInstance("post",
                    cmd.getJsonData(), cmd.getCmd(), null, this);
            worker.execute();
        }

    }


}
