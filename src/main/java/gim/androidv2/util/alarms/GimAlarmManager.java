/*
 * Keeps one process-wide registry of Alarm objects keyed by id and schedules or cancels them
 * through the system AlarmManager. Callers register alarms with setAlarms, then call
 * startAllAlarms or startAlarm, and cancel them by id.
 */
package gim.androidv2.util.alarms;

import android.app.AlarmManager;
import android.content.Context;

import gim.androidv2.util.FunctionsUtil;

import java.util.HashMap;

public class GimAlarmManager {

    private static GimAlarmManager instance = null;

    protected AlarmManager mAlarmManager;
    protected HashMap<Integer, Alarm> alarms;

    public static final int ALARM_REQUEST_ID = 1;
    public static final int ALARM_REQUEST_ID_2 = 2;
    public static final int ALARM_REQUEST_ID_3 = 3;
    public static final int ALARM_SEND_MAIL = 4;

    private GimAlarmManager(Context context) {
        this.mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms = new HashMap<>();
    }

    /**
     * The Context is used only on the first call, to get the AlarmManager. Later calls ignore it.
     */
    public static GimAlarmManager getInstance(Context context) {
        if(instance == null) {
            instance = new GimAlarmManager(context);
        }

        return instance;
    }

    public void setAlarms(Alarm... list) {
        for(Alarm alarm : list) {
            // An alarm with an id already in the map replaces the earlier one.
            alarms.put(alarm.getId(), alarm);
        }
    }

    public void startAllAlarms() {
        for(Alarm alarm : alarms.values()) {
            startAlarm(alarm);
        }
    }

    public void cancelAlarmsById(Integer... list) {
        try {
            for (Integer alarm : list) {
                // An id with no registered alarm throws here. The exception is logged, and the ids
                // after it are not cancelled.
                mAlarmManager.cancel(alarms.get(alarm).getPendingIntent());
            }
        }catch (Exception ex){
            FunctionsUtil.generateExceptionLog(ex);
        }
    }

    public void startAlarm(Alarm alarm) {
        try {
            // Every alarm is scheduled on the elapsed-realtime clock with wake-up, using its
            // stored absolute time. Starting an alarm again with the same PendingIntent replaces
            // the earlier schedule.
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getTime(), alarm.getPendingIntent());
        } catch (Exception ex) {
            FunctionsUtil.generateExceptionLog("Error con ALARMA: " + alarm.toString() +"\n Mensaje de error: " + ex.getMessage());
        }
    }
}
