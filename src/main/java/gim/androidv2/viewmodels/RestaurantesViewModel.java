/*
 * Keeps the state of a restaurant request form: a date that may not pass the moment this view
 * model was built, a province, a restaurant id and a menu id with its text. Choices are meant to
 * go top-down, since a new province clears the restaurant and menu, and a new restaurant clears
 * the menu. solicitar checks date, restaurant and menu in that order and posts the first failing
 * message to errorMsg. Otherwise it hands the values to RestaurantesModel, whose callback ends the
 * edition or posts its error.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.MVPModels.RestaurantesModel;
import gim.androidv2.R;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.SpinnerClassBE;

import java.util.Calendar;
import java.util.List;

public class RestaurantesViewModel extends AndroidViewModel {

    /**
     * Mutated in place by setmFecha, or replaced with a copy of maxDate when the chosen day would
     * go past it.
     */
    private Calendar mFecha;
    /**
     * Fixed at construction time, so the limit is the current day and time when the screen's view
     * model was first created.
     */
    private final Calendar maxDate;

    private final MutableLiveData<String> errorMsg;
    private final MutableLiveData<Boolean> finishEdition;

    private final RestaurantesModel restaurantesModel;
    private String tipoMenu;
    private String provincia;
    /**
     * Zero means nothing chosen; solicitar rejects restauranteId <= 0.
     */
    private int restauranteId, menuRestaurante;

    public RestaurantesViewModel(Application application) {
        super(application);
        mFecha = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        errorMsg = new MutableLiveData<>("");
        finishEdition = new MutableLiveData<>(false);
        restaurantesModel = new RestaurantesModel();
        tipoMenu = "";
        provincia = "";
        restauranteId = 0;
        menuRestaurante = 0;
    }

    public MutableLiveData<String> getErrorMsgData() {
        return errorMsg;
    }
    public MutableLiveData<Boolean> getFinishEditionData() {
        return finishEdition;
    }

    public void setErrorMsg(String error){
        // postValue lets this be called from any thread; the value reaches observers on the main
        // thread.
        errorMsg.postValue(error);
    }


    // Fecha
    public Calendar getmFecha() {
        return mFecha;
    }
    public long getMaxDate() {
        // Milliseconds since the epoch, the form a date picker's maximum takes.
        return maxDate.getTime().getTime();
    }

    public void setmFecha(int yearmFecha, int monthmFecha, int dayOfMonthmFecha) {
        // Calendar months are zero-based (0 is January); only year, month and day change, so the
        // time of day from mFecha is kept.
        mFecha.set(yearmFecha, monthmFecha, dayOfMonthmFecha);
        // Example: with maxDate on the 10th, picking the 11th makes mFecha a clone of maxDate and
        // posts the error.
        if (mFecha.after(maxDate)) {
            mFecha = (Calendar) maxDate.clone();
            errorMsg.postValue(getApplication().getString(R.string.str_err_fecha_fin_mayor_que_inicio));
        }
    }
    public int getYearmFecha(){
        return mFecha.get(Calendar.YEAR);
    }
    public int getMonthmFecha(){
        return mFecha.get(Calendar.MONTH);
    }
    public int getDaymFecha(){
        return mFecha.get(Calendar.DAY_OF_MONTH);
    }

    public List<EstructuraGuellBE> getTipoMenu(){
        return restaurantesModel.getTipoMenu(restauranteId);
    }
    /**
     * Only the text is checked by solicitar; an empty string counts as no menu chosen.
     */
    public void setTipoMenu(int menu, String menuSelected){
        menuRestaurante = menu;
        tipoMenu = menuSelected;
    }

    public String[] getProvincias() {
        return restaurantesModel.getProvincias();
    }
    public void setProvincia(String province) {
        // Choosing the same province again keeps the restaurant and menu.
        if (!provincia.equals(province)){
            restauranteId = 0;
            tipoMenu = "";
            menuRestaurante = 0;
        }
        provincia = province;
    }

    public void setRestaurante(int restauranteId) {
        if (this.restauranteId != restauranteId){
            tipoMenu = "";
            menuRestaurante = 0;
        }
        this.restauranteId = restauranteId;
    }
    public List<SpinnerClassBE> getRestaurante() {
        return restaurantesModel.getRestaurantes(provincia);
    }

    public void solicitar() {
        if (mFecha == null) {
            errorMsg.postValue(getApplication().getString(R.string.str_debe_indicar_fecha));
        } else if (restauranteId <= 0) {
            errorMsg.postValue(getApplication().getString(R.string.str_selecciona_restaurante));
        } else if (tipoMenu.equals("")) {
            errorMsg.postValue(getApplication().getString(R.string.str_debe_indicar_accion));
        } else {
            restaurantesModel.solicitarRestaurante(mFecha, restauranteId, tipoMenu, menuRestaurante, error -> {
                // An empty error string from the model means the request succeeded.
                if (error.equals("")){
                    finishEdition.postValue(true);
                } else {
                    errorMsg.postValue(error);
                }

            });
        }
    }
}
