/*
 * Receives a broadcast and opens ActAliveNotification with the broadcast's extras.
 * FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an activity.
 */
package gim.androidv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AliveNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
        Intent actAlive;
        
        actAlive = new Intent(context, ActAliveNotification.class);
        actAlive.putExtras(intent.getExtras());
        actAlive.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(actAlive);
    }
}
