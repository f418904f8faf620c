package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.activities.BaseActivity;

/**
 * Canvas host of the generated prescription; GeneratePrescriptionAdapter accepts it in place of
 * TabPrescriptionFragment. Nothing opens it yet.
 */
public class TabCanvasActivity extends BaseActivity {
}
