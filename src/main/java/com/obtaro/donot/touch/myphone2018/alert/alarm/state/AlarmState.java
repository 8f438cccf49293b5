/*
 * Lists the four states an alarm can be in; this enum holds no transition logic.
 */
package com.obtaro.donot.touch.myphone2018.alert.alarm.state;

public enum AlarmState {
    IDLE,
    ARMING,
    ARMED,
    ALARM_TURNED_ON
}
