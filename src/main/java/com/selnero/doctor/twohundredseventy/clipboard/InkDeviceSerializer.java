package com.selnero.doctor.twohundredseventy.clipboard;

import java.io.File;

/**
 * Keeps the paired ink device in a file in the app's data folder.
 */
public class InkDeviceSerializer {

    private final File file;

    public InkDeviceSerializer(String dataDir) {
        file = new File(dataDir, "ink_device");
    }

    /**
     * Deletes the saved pairing, so the next connection pairs afresh.
     */
    public void forgetInkDevice() {
        file.delete();
    }
}
