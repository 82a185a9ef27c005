// Stand-in for SmoothRefreshLayout's (me.dkzwm.widget.srl, not served) pull position indicator.
package me.dkzwm.widget.srl.indicator;

public interface IIndicator {
    int getOffsetToRefresh();

    int getLastPos();

    int getCurrentPos();

    boolean hasTouched();
}
