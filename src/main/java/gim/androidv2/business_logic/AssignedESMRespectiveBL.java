/*
 * Two public int counters with no constructor or logic; both start at zero until a caller sets
 * them.
 */
package gim.androidv2.business_logic;

public class AssignedESMRespectiveBL {
    //------------------------------------------------------------------------------------------------------------------
    // INTERNAL DATA CLASS
    //------------------------------------------------------------------------------------------------------------------
    public int notAssignedOTs;
    public int assignedGroupOTs;
}
