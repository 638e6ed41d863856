/*
 * Holds a parent id, a maintenance id and a dni. idParent is final and fixed by the constructor,
 * while the other two can be replaced through their setters.
 */
package gim.androidv2.businessentities;

public class MantenDetailBE {

    private final int idParent;
    private int idmanten;
    private String dni;
    public int getIdParent() {
        return idParent;
    }

    public int getIdmanten() {
        return idmanten;
    }

    public void setIdmanten(int idmanten) {
        this.idmanten = idmanten;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public MantenDetailBE(int idParent, int idmanten, String dni){
        this.idParent = idParent;
        this.idmanten = idmanten;
        this.dni = dni;
    }
}
