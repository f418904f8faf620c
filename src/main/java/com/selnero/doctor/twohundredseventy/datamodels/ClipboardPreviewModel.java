package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

// One entry of a patient's clipboard history (ResponsePatientHistory.list); nothing reads its fields.
public class ClipboardPreviewModel implements Serializable {
}
