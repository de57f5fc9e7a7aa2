// Stand-in for the unserved Crystal Range Seekbar library: hears each step of a drag.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
