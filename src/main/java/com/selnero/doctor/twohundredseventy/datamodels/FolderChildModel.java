package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * One entry of a clipboard patient's number_list.
 */
public class FolderChildModel implements Serializable {
}
