package gim.androidv2.businessentities;

/**
 * Grupo de trabajo (tabla fgrupo).
 */
public class FgrupoBE {
    public int id;
    public String texto;
}
