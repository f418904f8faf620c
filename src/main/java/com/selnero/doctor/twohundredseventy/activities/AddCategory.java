/*
 * Either creates a category or edits the services of an existing one, depending on the PARENT
 * extra. For "EDIT", in any case, it hides the name form and loads EditCategoryServiceListFragment
 * with the ID and NAME extras. For any other PARENT value, null included, a save posts the typed
 * name with the IMAGE extra. When the add_appointment_category reply succeeds, it hides the form
 * and loads AddServiceToCategoryfargment for the returned category_id.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.AddServiceToCategoryfargment;
import com.selnero.doctor.twohundredseventy.fragments.EditCategoryServiceListFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddCategory;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

/**
 * A category (extras ID, PARENT, IMAGE). PARENT "ADD"/"ADDS" asks for a name, adds the category
 * and then its services; "EDIT" changes the services of category ID.
 */
public class AddCategory extends BaseActivity implements WSEventListener {

    EditText category_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_category);
        category_name = (EditText) findViewById(R.id.category_name);
        Button save_category = (Button) findViewById(R.id.save_category);
        save_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that Util.hasText rejects gets an error on the field, and nothing is
                // sent.
                if (!Util.hasText(category_name.getText().toString())) {
                    category_name.setError(getString(R.string.add_category));
                    return;
                }
                Util.showProDialog(AddCategory.this);
                Cmd cmd = new CMDAddCategory();
                cmd.addData("name", category_name.getText().toString());
                // getStringExtra returns null when IMAGE is absent, and that null is what gets
                // added.
                cmd.addData("image", getIntent().getStringExtra("IMAGE"));
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, AddCategory.this).execute();
            }
        });
        // Calling equalsIgnoreCase on the literal keeps a missing PARENT from throwing; that case
        // takes the add path.
        if ("EDIT".equalsIgnoreCase(getIntent().getStringExtra("PARENT"))) {
            setActionBarTitle(getString(R.string.add_category));
            findViewById(R.id.category_form).setVisibility(View.GONE);
            EditCategoryServiceListFragment frag = new EditCategoryServiceListFragment();
            Bundle bundle = new Bundle();
            // ID defaults to 0 when the extra is missing.
            bundle.putInt("ID", getIntent().getIntExtra("ID", 0));
            bundle.putString("NAME", getIntent().getStringExtra("NAME"));
            frag.setArguments(bundle);
            Util.loadFragment(this, R.id.addcategoryFragContainer, frag, false);
        } else {
            setActionBarTitle(getString(R.string.add_category));
        }
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        // Only a successful add_appointment_category reply moves on. Success for any other action
        // does nothing, and any failure shows its message as a centred toast.
        if (nResponse.isSuccess() && nResponse.action.equals("add_appointment_category")) {
            try {
                // The id is read from data.category_id in the raw response. A missing key throws
                // and is only logged, so the form stays visible and no fragment is loaded.
                int id = new JSONObject(nResponse.respStr).getJSONObject("data").getInt("category_id");
                findViewById(R.id.category_form).setVisibility(View.GONE);
                AddServiceToCategoryfargment frag = new AddServiceToCategoryfargment();
                Bundle bundle = new Bundle();
                bundle.putInt("ID", id);
                frag.setArguments(bundle);
                Util.loadFragment(this, R.id.addcategoryFragContainer, frag, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!nResponse.isSuccess()) {
            Util.showCenteredToast(this, nResponse.getMessage());
        }
    }
}
