/*
 * Holds the start and end dates of a holiday cancellation, checks them and hands them to
 * CancelacionVacacionesModel. The view writes the dates through the setters, reads them back as
 * year, month and day, then calls cancelar. Results come back only through the two LiveData
 * fields: an error text in errorMsg, or true in finishEdition once the model reports an empty
 * error. Month values follow Calendar, so January is 0.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.CancelacionVacacionesModel;
import gim.androidv2.R;

import java.util.Calendar;

public class CancelacionVacacionesViewModel extends AndroidViewModel {

    private final CancelacionVacacionesModel cancelacionVacacionesModel = new CancelacionVacacionesModel();
    private Calendar mFechaDesde;
    private Calendar mFechaHasta;
    /**
     * Captured once at construction and never changed afterwards; a copy of it replaces the end
     * date whenever a new start date lands after the end.
     */
    private final Calendar mMaximaFecha;
    private final MutableLiveData<String> errorMsg;
    private final MutableLiveData<Boolean> finishEdition;


    public CancelacionVacacionesViewModel(@NonNull Application application) {
        super(application);
        mFechaDesde = Calendar.getInstance();
        mFechaHasta = Calendar.getInstance();
        mMaximaFecha = Calendar.getInstance();
        errorMsg = new MutableLiveData<>("");
        finishEdition = new MutableLiveData<>(false);
    }

    public MutableLiveData<String> getErrorMsgData(){
        return errorMsg;
    }
    public MutableLiveData<Boolean> getFinishEditionData(){
        return finishEdition;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg.postValue(errorMsg);
    }

    public Calendar getmFechaDesde() {
        return mFechaDesde;
    }
    /**
     * Only year, month and day change, so the time of day from the Calendar.getInstance call is
     * kept. If the new start is after the end, the end becomes a fresh copy of mMaximaFecha, so
     * the two fields never share one Calendar, and the error text is posted.
     */
    public void setmFechaDesde(int year, int month, int dayOfMonth) {
        mFechaDesde.set(year, month, dayOfMonth);
        if (mFechaDesde.after(mFechaHasta)) {
            mFechaHasta = (Calendar) mMaximaFecha.clone();
            errorMsg.postValue(getApplication().getString(R.string.str_err_fecha_fin_mayor_que_inicio));
        }
    }
    public int getYearmFechaDesde(){
        return mFechaDesde.get(Calendar.YEAR);
    }
    public int getMonthmFechaDesde(){
        return mFechaDesde.get(Calendar.MONTH);
    }
    public int getDaymFechaDesde(){
        return mFechaDesde.get(Calendar.DATE);
    }
    public Calendar getmFechaHasta() {
        return mFechaHasta;
    }
    public void setmFechaHasta(int year, int month, int dayOfMonth) {
        mFechaHasta.set(year, month, dayOfMonth);
    }
    public int getYearmFechaHasta(){
        return mFechaHasta.get(Calendar.YEAR);
    }
    public int getMonthmFechaHasta(){
        return mFechaHasta.get(Calendar.MONTH);
    }
    public int getDaymFechaHasta(){
        return mFechaHasta.get(Calendar.DATE);
    }

    /**
     * Replaces both dates with the current instant; errorMsg and finishEdition keep their values.
     */
    public void limpiar() {
        mFechaDesde = Calendar.getInstance();
        mFechaHasta = Calendar.getInstance();
    }

    public void cancelar() {
        // Midnight today. A start date picked for today still passes, because its time of day is
        // at or after 00:00:00.000, so before returns false.
        final Calendar fechaActual = Calendar.getInstance();
        fechaActual.set(Calendar.HOUR_OF_DAY, 0);
        fechaActual.set(Calendar.MINUTE, 0);
        fechaActual.set(Calendar.SECOND, 0);
        fechaActual.set(Calendar.MILLISECOND, 0);
        //Comprobamos que la fecha final no sea anterior a la inicial
        if (mFechaHasta.before(mFechaDesde)) {
            errorMsg.postValue(getApplication().getString(R.string.str_fecha_final_no_anterior_inicial));
        } else if(mFechaDesde.before(fechaActual)) {
            errorMsg.postValue(getApplication().getString(R.string.str_fecha_inicial_no_anterior_actual));
        } else
        {
            // The model reports an empty string on success; any other text is shown as the error.
            cancelacionVacacionesModel.cancelarVacaciones(mFechaDesde, mFechaHasta, error -> {
                if(error.equals(""))
                    finishEdition.postValue(true);
                else
                    errorMsg.postValue(error);
            });
        }
    }
}
