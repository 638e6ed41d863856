/*
 * Pairs an id and a resource id with a display name; toString returns the name, so any code that
 * renders the object as text shows that name.
 */
package gim.androidv2.business_logic;

public class FilterBL {
    //------------------------------------------------------------------------------------------------------------------
    // INTERNAL DATA CLASS
    //------------------------------------------------------------------------------------------------------------------
    int id;
    String nombre;
    /**
     * Stored as given and exposed through getResId; the class itself never resolves it.
     */
    int resId;
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------
    // INITIALAIZE
    //------------------------------------------------------------------------------------------------------------------
    public FilterBL(int id, String nombre, int resId) {
        this.id = id;
        this.nombre = nombre;
        this.resId = resId;
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        return nombre;
    }

    public int getId() {
        return id;
    }

    public int getResId(){
        return resId;
    }
}
