/*
 * Wraps a single read-only path string, which reads null until it is assigned.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class BlogSliderModel implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }
}
