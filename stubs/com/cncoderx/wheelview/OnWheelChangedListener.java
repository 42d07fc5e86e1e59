// Stand-in for cncoderx WheelView's OnWheelChangedListener (not served by Maven Central).
package com.cncoderx.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView view, int oldIndex, int newIndex);
}
