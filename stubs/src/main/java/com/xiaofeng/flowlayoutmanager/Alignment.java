// Stand-in for xiaofeng's flowlayoutmanager: the side each row of items starts from.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT,
    RIGHT
}
