/*
 * Holds the state of a screen that edits one maintenance counter reading. The id set through
 * set_idMaintenance selects the record, getCounterBEData loads its current value, final value and
 * date from EditMaintenanceCounterModel, and the date and time pickers then change the date
 * through setDataDate and setDataTime. validate checks a typed final value and posts any error
 * text to the message LiveData, and saveCounterData writes the id, the built date string and the
 * final value back through the model. The date is kept both as five int parts and as the string
 * mDate, and each picker setter rebuilds the string from all five parts.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.EditMaintenanceCounterModel;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.CounterBE;

import java.util.Calendar;

public class ActEditMaintenanceCounterViewModel extends AndroidViewModel {

    /**
     * The month is zero-based, as Calendar returns it, and is shifted by one only when formatted.
     */
    int mDay, mMonth, mYear, mHour, mMinute;
    MutableLiveData<String> message;
    int _idMaintenance;
    String mDate,mCurrentValue, mFinalValue;

    EditMaintenanceCounterModel editMaintenanceCounterModel;

    public ActEditMaintenanceCounterViewModel(@NonNull Application application) {
        super(application);

        editMaintenanceCounterModel = new EditMaintenanceCounterModel();
        _idMaintenance = 0;
        mDate = mCurrentValue = mFinalValue = "";
        message = new MutableLiveData<>("");
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }
    public void setMessage(String msg) { message.postValue(msg); }
    public void set_idMaintenance(int _idMaintenance) { this._idMaintenance = _idMaintenance; }


    public void setDataDate(int year, int month, int day) {
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        // Builds dd/MM/yyyy HH:mm from the stored parts, with hour and minute taken from the last
        // time setter or load; for example month 0, hour 9 and minute 5 give "01" and "09:05".
        mDate = String.format("%02d", mDay) + "/"
                + String.format("%02d", (mMonth + 1)) + "/" + mYear + " "
                + String.format("%02d:%02d", mHour, mMinute);
    }
    public void setDataTime(int hour, int minute) {
        this.mHour = hour;
        this.mMinute = minute;
        mDate = String.format("%02d", mDay) + "/"
                + String.format("%02d", (mMonth + 1)) + "/" + mYear + " "
                + String.format("%02d:%02d", mHour, mMinute);
    }
    public int getmYear() {
        return mYear;
    }
    public int getmMonth() {
        return mMonth;
    }
    public int getmDay() {
        return mDay;
    }
    public int getmHour() {
        return mHour;
    }
    public int getmMinute() {
        return mMinute;
    }
    public String getmDate() {
        return mDate;
    }
    public String getmCurrentValue() {
        return mCurrentValue;
    }
    public String getmFinalValue() {
        return mFinalValue;
    }

    /**
     * Leaves every field unchanged when the model returns null; otherwise it copies the record and
     * splits its date into the int parts, using the current time when the stored date is empty.
     */
    public void getCounterBEData(){
        CounterBE counterBE = editMaintenanceCounterModel.getCounterBEData(_idMaintenance);
        if(counterBE!=null) {
            mCurrentValue = counterBE.getCurrentValue();
            mFinalValue = counterBE.getFinalValue();
            mDate = counterBE.getDate();
            getDate();
        }
    }

    public void saveCounterData(String strFinalValue){
        editMaintenanceCounterModel.saveCounterData(_idMaintenance, mDate, strFinalValue);
    }

    private void getDate() {
        // Expects "dd/MM/yyyy HH:mm"; a string without a space, or with non-numeric parts, makes
        // the split or parseInt throw.
        if (!mDate.equals("")) {
            String[] splDate = mDate.split(" ");
            String[] dateDDMMYYYY = splDate[0].split("/");
            String[] dateTime = splDate[1].split(":");
            mDay = Integer.parseInt(dateDDMMYYYY[0]);
            mMonth = Integer.parseInt(dateDDMMYYYY[1]) - 1;
            mYear = Integer.parseInt(dateDDMMYYYY[2]);
            mHour = Integer.parseInt(dateTime[0]);
            mMinute = Integer.parseInt(dateTime[1]);
        } else {
            setTodayDateIni();
        }

    }

    /**
     * Fills only the int parts, so mDate stays empty until a picker setter runs and validate still
     * reports a missing date.
     */
    protected void setTodayDateIni() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }

    public boolean validate(String strFinalValue){
        boolean bOkFields = true;
        String strErrors = "";
        // An empty or null current reading counts as zero.
        String strCurReading = (this.mCurrentValue==null || this.mCurrentValue.equals("")) ? "0" : this.mCurrentValue;

        if(strFinalValue.equals(""))
            strFinalValue = "0";

        if(getmDate().equals(""))
            strErrors += ValoresGenerales.appContext.getString(R.string.str_debe_seleccionar_fecha_valida_MY);

        // Rejects zero and any value below the current reading, for example current "150" with
        // final "100"; both must be integer strings or parseInt throws.
        if(strFinalValue.equals("0")|| Integer.parseInt(strFinalValue)<Integer.parseInt(strCurReading))
            strErrors+="\n" + ValoresGenerales.appContext.getString(R.string.str_valor_final_mayor_actual);

        // For example current 100 and final 2500 differ by 2400, which is rejected only when the
        // customer check on ValoresGenerales is true.
        if( ValoresGenerales.isCustomerAISA() && (Integer.parseInt(strFinalValue) - Integer.parseInt(strCurReading)) > 2000 )
            strErrors+="\n" + ValoresGenerales.appContext.getString(R.string.str_contador_max_2000);

        if(!strErrors.equals(""))
        {
            // Errors are joined with newlines, so the text starts with a newline when the date
            // check passed.
            this.message.postValue(strErrors);
            bOkFields = false;
        }

        return bOkFields;
    }
}
