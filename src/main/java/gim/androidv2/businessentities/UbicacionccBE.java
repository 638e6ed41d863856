/*
 * Bindable record of an entry or exit at a location, holding contract, location, reason, user and
 * operator ids, in/out dates and coordinates. The no-argument constructor copies the operator and
 * user ids from the logged-in user held in ValoresGenerales.beanUsuario. Of all the setters, only
 * setId_ubicacion and setId_motivo_fichaje notify binding observers.
 */
package gim.androidv2.businessentities;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import gim.androidv2.BR;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.Coordinates;

public class UbicacionccBE extends BaseObservable {
    public boolean isEntrada = true;
    public int in;
    public int out;
    public int id;
    public int id_contrato;
    public int id_ubicacion;
    public int id_motivo_fichaje;
    /**
     * Kept apart from the lat and lon strings, so setting one does not update the others.
     */
    private Coordinates location;
    public int id_usuario;
    public int id_operario;
    public String fecha_in;
    public String fecha_out;
    public String lat;
    public String lon;

    public UbicacionccBE() {
        // Read once at construction, so a null beanUsuario throws NullPointerException here. A
        // later change of the logged-in user does not reach existing objects.
        id_operario = ValoresGenerales.beanUsuario.operario;
        id_usuario = ValoresGenerales.beanUsuario.id;
    }

    public void setIn(int in) {
        this.in = in;
    }

    public void setOut(int out) {
        this.out = out;
    }

    @Bindable
    public int getId_ubicacion() {
        return id_ubicacion;
    }

    /**
     * Plain setters such as setId or setId_contrato change the field without notifying bound
     * views. Only this one and setId_motivo_fichaje call notifyPropertyChanged.
     */
    public void setId_ubicacion(int value) {
        id_ubicacion = value;
        // Data binding id of the "id_ubicacion" property
        notifyPropertyChanged(BR.id_ubicacion);
    }

    public Coordinates getLocation() {
        return location;
    }

    public void setLocation(Coordinates location) {
        this.location = location;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads the same id_usuario field that is also public, so both routes see one value.
     */
    public int getUserId() {
        return id_usuario;
    }

    public void setUserId(int userId) {
        this.id_usuario = userId;
    }

    public int getOperId() {
        return id_operario;
    }

    public void setOperId(int id_operario) {
        this.id_operario = id_operario;
    }

    public int getId_contrato() {
        return id_contrato;
    }

    public void setId_contrato(int id_contrato) {
        this.id_contrato = id_contrato;
    }

    @Bindable
    public int getId_motivo_fichaje() {
        return id_motivo_fichaje;
    }

    public void setId_motivo_fichaje(int value) {
        this.id_motivo_fichaje = value;
        // Data binding id of the "id_motivo_fichaje" property
        notifyPropertyChanged(BR.id_motivo_fichaje);
    }
}
