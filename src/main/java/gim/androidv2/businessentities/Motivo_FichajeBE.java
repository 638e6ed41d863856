/*
 * Data-binding observable entity built from the ID and TEXTO columns of a cursor row. It meets
 * GimDaoObject through getId and getTextValue, the latter returning texto. defecto is never read
 * from the cursor and stays 0 unless assigned.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import gim.androidv2.BR;
import gim.androidv2.interfaces.GimDaoObject;
import gim.androidv2.util.FunctionsUtil;

public class Motivo_FichajeBE extends BaseObservable implements GimDaoObject {
	public int id;
	public int defecto;
	public String texto;

	public Motivo_FichajeBE(Cursor cursor) {
		id = FunctionsUtil.safeCursorGetValueInt(cursor, "ID");
		texto = FunctionsUtil.safeCursorGetValue(cursor, "TEXTO");
	}

	@Bindable
	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		// Notifying BR.id refreshes views bound to getId; writing the public id field directly
		// skips this notification.
		notifyPropertyChanged(BR.id);
	}

	@Override
	public String getTextValue() {
		return texto;
	}
}
