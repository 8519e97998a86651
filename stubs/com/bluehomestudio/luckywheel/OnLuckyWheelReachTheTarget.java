/*
 * Stand-in for LuckyWheel (com.bluehomestudio.luckywheel, not served by any registry here):
 * hears the wheel stop on its target.
 */
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
