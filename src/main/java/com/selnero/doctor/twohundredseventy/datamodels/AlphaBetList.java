/*
 * Wraps a single string, charactor, which is exposed read-only through its getter.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class AlphaBetList implements Serializable {
    private String charactor;

    public String getCharactor() {
        return charactor;
    }
}
