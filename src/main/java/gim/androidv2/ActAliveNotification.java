/*
 * Handles an alarm notification identified by the ALARM_NUMBER_ARG extra. Alarm 4, with internet
 * available, sends an alarm email through the web service, shows a message that finishes the
 * screen, and cancels alarms 1 to 4. Any other number plays an alarm sound and shows a message
 * whose accept button stops and releases the player, cancels the alarms and closes the screen.
 */
package gim.androidv2;

import android.media.MediaPlayer;
import android.os.Bundle;

import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.alarms.GimAlarmManager;

public class ActAliveNotification extends ActivityGIM {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int alarmNumber = getIntent().getIntExtra("ALARM_NUMBER_ARG", 0);
		
		// For alarm 4 without internet nothing is sent or shown.
		if (alarmNumber == 4) {
			if (FunctionsUtil.hasInternetConnection()){
				WSManager.sendAlarmEmail(getIntent().getIntExtra("NMANTEN", 0), getIntent().getIntExtra("CONTRATO", 0));

				FunctionsUtil.showInfoMessageAndFinishActivity(R.string.str_mail_alarma_enviado, ActAliveNotification.this);

				//TODO ¿Realmente hay que reiniciar todas las alarmas cuando se recibe alarma 4?
				GimAlarmManager gimAlarmManager = GimAlarmManager.getInstance(this);
				restartAlarms(gimAlarmManager);
			}
		} else {
			showAlarmMessage(alarmNumber);
		}
	}

	/**
	 * Only cancels alarms 1 to 4; nothing is scheduled here.
	 */
	private void restartAlarms(GimAlarmManager gimAlarmManager) {
		gimAlarmManager.cancelAlarmsById(1, 2, 3, 4);
	}

	private void showAlarmMessage(int alarmNumber) {
		final MediaPlayer player = MediaPlayer.create(this, R.raw.alarm);
		player.start();
		
		FunctionsUtil.showInfoMessageActivity(
		getString(R.string.str_alarma_click_aceptar, alarmNumber, getString(R.string.str_aceptar)),
		this,() -> {
			// stop is called only while playing; release then frees the player in every case.
			if (player.isPlaying()){
				player.stop();
			}
			player.release();

			GimAlarmManager gimAlarmManager = GimAlarmManager.getInstance(this);
			gimAlarmManager.cancelAlarmsById(1, 2, 3, 4);
			restartAlarms(gimAlarmManager);

			finish();
		});
	}
}
