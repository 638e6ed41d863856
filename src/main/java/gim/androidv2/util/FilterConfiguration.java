package gim.androidv2.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filtro de un listado: condiciones WHERE y columnas ORDER BY, cada una guardada con una clave
 * (por ejemplo "DNI" o "TIPO"). Añadir otra condición con la misma clave sustituye a la anterior.
 */
public class FilterConfiguration {

    private final Map<String, String> whereClauses = new LinkedHashMap<>();
    private final Map<String, String> orderByClauses = new LinkedHashMap<>();

    public void addWhereClause(String key, String clause) {
        if (clause == null || clause.trim().isEmpty()) {
            whereClauses.remove(key);
        } else {
            whereClauses.put(key, clause);
        }
    }

    /** Las ordenaciones se aplican en el orden en que se añaden. */
    public void addOrderBy(String key, String orderBy) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            orderByClauses.remove(key);
        } else {
            orderByClauses.put(key, orderBy);
        }
    }

    /**
     * Condiciones unidas con AND; "" si no hay ninguna. Con más de una condición cada una va entre
     * paréntesis, para que un OR dentro de una no afecte a las demás.
     */
    public String getWhere() {
        if (whereClauses.size() == 1) {
            return whereClauses.values().iterator().next();
        }
        StringBuilder sb = new StringBuilder();
        for (String clause : whereClauses.values()) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("(").append(clause).append(")");
        }
        return sb.toString();
    }

    /** Columnas de ordenación separadas por comas; "" si no hay ninguna. */
    public String getOrderBy() {
        StringBuilder sb = new StringBuilder();
        for (String orderBy : orderByClauses.values()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(orderBy);
        }
        return sb.toString();
    }

    public boolean hasWhere() {
        return !whereClauses.isEmpty();
    }

    public boolean hasOrderBy() {
        return !orderByClauses.isEmpty();
    }

    /** Sin condiciones ni ordenación. */
    public boolean isEmpty() {
        return whereClauses.isEmpty() && orderByClauses.isEmpty();
    }

    public void clearWhere() {
        whereClauses.clear();
    }

    public void clearOrderBy() {
        orderByClauses.clear();
    }

    public void clear() {
        clearWhere();
        clearOrderBy();
    }
}
