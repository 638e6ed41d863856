/*
 * Holds the start and end dates of a holiday request picked in the view, checks them and hands
 * them to the model. Errors and completion are posted as LiveData, so the setters and the model's
 * callback may run off the main thread. The getters return the stored Calendar instances
 * themselves, so changing those objects changes this state.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.VacacionesModel;
import gim.androidv2.R;

import java.util.Calendar;

public class VacacionesViewModel extends AndroidViewModel {

    private final VacacionesModel vacacionesModel;
    private Calendar mFechaDesde;
    private Calendar mFechaHasta;
    /**
     * Captured with the current time at construction and never changed; it becomes the end date
     * when a new start passes the current end.
     */
    private final Calendar mMaximaFecha;

    private final MutableLiveData<String> errorMsg = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> finishEdition = new MutableLiveData<>(false);


    public VacacionesViewModel(@NonNull Application application) {
        super(application);
        vacacionesModel = new VacacionesModel();
        mFechaDesde = Calendar.getInstance();
        mFechaHasta = Calendar.getInstance();

        mMaximaFecha = Calendar.getInstance();
    }

    public MutableLiveData<String> getErrorMsgData(){return errorMsg;}

    public MutableLiveData<Boolean> getFinishEditionData(){return finishEdition;}

    public void setErrorMsg(String msg){errorMsg.postValue(msg);}

    public Calendar getmFechaDesde() {
        return mFechaDesde;
    }

    public void setmFechaDesde(int year, int month, int dayOfMonth) {
        // Calendar months are zero-based, and the time of day from creation is kept, so only the
        // date changes.
        this.mFechaDesde.set(year, month, dayOfMonth);
        if (this.mFechaDesde.after(mFechaHasta)) {
            // Cloned so that later edits of the end date leave mMaximaFecha untouched. With the
            // end on the 10th and a new start on the 15th, the end moves to the construction date
            // and the error is posted.
            mFechaHasta = (Calendar)mMaximaFecha.clone();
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
        return mFechaDesde.get(Calendar.DAY_OF_MONTH);
    }

    public Calendar getmFechaHasta() {
        return mFechaHasta;
    }

    public void setmFechaHasta(int year, int month, int dayOfMonth) {
        // No order check here; solicitar rejects an end before the start.
        this.mFechaHasta.set(year, month, dayOfMonth);
    }

    public int getYearmFechaHasta(){
        return mFechaHasta.get(Calendar.YEAR);
    }

    public int getMonthmFechaHasta(){
        return mFechaHasta.get(Calendar.MONTH);
    }

    public int getDaymFechaHasta(){
        return mFechaHasta.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both dates go back to the current moment; mMaximaFecha keeps its construction time.
     */
    public void limpiar(){
        mFechaDesde = Calendar.getInstance();
        mFechaHasta = Calendar.getInstance();
    }

    public void solicitar(){
        Calendar ahora = Calendar.getInstance();
        // Truncating to midnight lets a start on today pass, because a date picked for today still
        // carries a time after 00:00, so before(ahora) is false.
        ahora.set(Calendar.HOUR_OF_DAY, 0);
        ahora.set(Calendar.MINUTE, 0);
        ahora.set(Calendar.SECOND, 0);
        ahora.set(Calendar.MILLISECOND, 0);
        // Checks order first, then that the start is not before today; the request is sent only when
        // both checks pass. The model reports success with an empty error string.
        if(mFechaHasta.before(mFechaDesde)) errorMsg.postValue(getApplication().getString(R.string.str_fecha_final_no_anterior_inicial));
        else if (mFechaDesde.before(ahora)) errorMsg.postValue(getApplication().getString(R.string.str_fecha_inicial_no_anterior_actual));
        else vacacionesModel.solicitarVacaciones(mFechaDesde, mFechaHasta, error -> {
            if(error.equals("")){
                finishEdition.postValue(true);
            }
            else{
                errorMsg.postValue(error);
            }
        });
    }
}
