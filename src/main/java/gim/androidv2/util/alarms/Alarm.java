/*
 * Describes one broadcast alarm: an id, a trigger time on the elapsed-realtime clock,
 * PendingIntent flags and a receiver class. The constructors turn the given delay into an absolute
 * trigger time and build the PendingIntent at once. That intent always carries the alarm id under
 * ALARM_NUMBER_ARG.
 */
package gim.androidv2.util.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

public class Alarm {
    public static final String ALARM_NUMBER_ARG = "ALARM_NUMBER_ARG";
    private int id;
    private int flag;
    private int type = AlarmManager.ELAPSED_REALTIME_WAKEUP; //SI cerran se despierta el móvil y salta la alarma
    private long time;
    private final Class<?> receiver;
    private PendingIntent pendingIntent;

    /**
     * time is a delay, not a clock time. Constructed when elapsedRealtime is 1,000,000 with time
     * 60,000, the alarm's time becomes 1,060,000.
     */
    public Alarm(int id, Class<?> receiver, long time, int flag, Context ctx){
        long timeNow= SystemClock.elapsedRealtime();
        this.id = id;
        this.time = timeNow+time;
        this.flag = flag;
        this.receiver = receiver;
        this.setPendingIntent(ctx);
    }

    public Alarm(int id, Class<?> receiver, long time, int flag, Context ctx, Bundle args){
        long timeNow= SystemClock.elapsedRealtime();
        this.id = id;
        this.time = timeNow+time;
        this.flag = flag;
        this.receiver = receiver;
        this.setPendingIntent(ctx,args);
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getTime() {
        return time;
    }
    /**
     * Stores the value as given, with no delay added.
     */
    public void setTime(long time) {
        this.time = time;
    }
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
    public void setPendingIntent(Context mContext) {
        setPendingIntent(mContext,null);
    }
    /**
     * The id is both the extra and the request code, so two alarms with the same id and receiver
     * refer to the same PendingIntent, because extras are not compared. Extras in args are added
     * after ALARM_NUMBER_ARG and can overwrite it. Later calls to setId or setFlag take effect
     * only when this method runs again.
     */
    public void setPendingIntent(Context mContext, Bundle args) {

        Intent notifyIntent = new Intent(mContext, receiver);
        notifyIntent.putExtra(ALARM_NUMBER_ARG, id);
        if (args!=null) {
            notifyIntent.putExtras(args);
        }
        this.pendingIntent = PendingIntent.getBroadcast(mContext, id, notifyIntent, flag);
    }
}
