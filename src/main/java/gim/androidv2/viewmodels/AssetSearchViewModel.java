/*
 * Builds an SQL WHERE fragment from the search inputs and the settings held in fields, then runs
 * it through AssetSearchModel.search to list matching assets. The setters fill workCenterId,
 * treeId and the NFC and intent values first. search then adds one clause for each non-empty
 * input, and the active customer in ValoresGenerales decides which columns the dni input is
 * matched against. Clauses are joined with AND only once the filter is non-empty, and a final
 * MAQUINA.id != 0 clause is always added, so the model never receives an empty filter.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.MVPModels.AssetSearchModel;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.AssetSearchBE;
import gim.androidv2.util.FunctionsUtil;

import java.util.List;

public class AssetSearchViewModel extends AndroidViewModel {

    protected static final Logger logger = LoggerFactory.getLogger();
    String workCenterId;
    String elementTypeSecuence;
    String treeId;
    int assetId;
    boolean excludeESMWithComponents;
    String nfcValue;
    String nfcMethod;
    String intentName;
    AssetSearchModel assetSearchModel;

    public AssetSearchViewModel(Application application) {
        super(application);
        workCenterId = "";
        elementTypeSecuence = "";
        treeId = "";
        assetId = 0;
        excludeESMWithComponents = false;
        nfcValue = "";
        nfcMethod = "";
        intentName = "";
        assetSearchModel = new AssetSearchModel();
    }

    public String getWorkCenterId() {
        return workCenterId;
    }


    public void setWorkCenterId(String workCenterId) {
        // Both "0" and "-1" mean no workcenter and become "", which leaves the IDPRESUP clause out
        // of search.
        this.workCenterId = (workCenterId.equals("0") || workCenterId.equals("-1")) ? "" : workCenterId;
    }

    public String getElementTypeSecuence() {
        return elementTypeSecuence;
    }

    public void setElementTypeSecuence(String elementTypeSecuence) {
        this.elementTypeSecuence = elementTypeSecuence;
    }

    public String getTreeId() {
        return treeId;
    }

    public void setTreeId(String treeId) {
        // An empty tree id is stored as "0". The field starts as "", which leaves the tree clause
        // out.
        this.treeId = (treeId.equals("")) ? "0" : treeId;
    }

    public void setNfcValue(String nfcValue) {
        this.nfcValue = nfcValue;
    }

    public String getNfcMethod() {
        return nfcMethod;
    }

    public void setNfcMethod(String nfcMethod) {
        this.nfcMethod = nfcMethod;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public void setExcludeESMWithComponents(boolean excludeESMWithComponents) {
        this.excludeESMWithComponents = excludeESMWithComponents;
    }

    /**
     * Pasa los parametros recibidos a su equivalente sin tilde para poder recibir
     * la cadena con tilde o sin tilde.
     *
     * Funciona con expresiones regulares así que cualquier caracter que se encuentre sin tilde y
     * tenga su equivalente con tilde se introduce dentro de un corchete para que busque las ambas
     * posibilidades.
     *
     * @param desct Texto que se tiene que pasar
     * @return Devuelve el texto con la transformación.
     */
    private String ignoreAccentMark(String desct) {
        // Lowercased first because the result feeds a GLOB, which is case-sensitive, against
        // LOWER(DESCRIP). Each vowel then becomes a bracket class: for example "Bomba" becomes
        // "b[oóò]mb[aáà]". The classes inserted earlier contain no other vowel, so the later
        // replacements leave them alone.
        desct = desct.toLowerCase();
        desct = desct.replaceAll("[aáà]", "\\[aáà\\]");
        desct = desct.replaceAll("[eéè]", "\\[eéè\\]");
        desct = desct.replaceAll("[iíì]", "\\[iíì\\]");
        desct = desct.replaceAll("[oóò]", "\\[oóò\\]");
        desct = desct.replaceAll("[uúù]", "\\[uúù\\]");

        return desct;
    }

    private static String escapeSql(String value) {
        // Doubles single quotes, so "l'eau" is written as "l''eau" inside the quoted literal, and
        // null becomes an empty string.
        return value == null ? "" : value.replace("'", "''");
    }

    public List<AssetSearchBE> search(String matricula, String descrip, String dni, String numero, String num_serie) {
        String filtro = "";

        if (!matricula.trim().equals("")) {
            // Matches anywhere in the text: a matricula of "AB" adds MAQUINA.MATRIC LIKE '%AB%'.
            filtro += ((filtro.equals("")) ? "" : " AND ") + "MAQUINA.MATRIC LIKE '%" + escapeSql(matricula.trim()) + "%'";
        }

        if (!(descrip.trim().equals(""))) {
            // The accent expansion runs before escaping, so the bracket classes reach GLOB
            // unchanged between the * wildcards.
            filtro += (filtro.trim().equals("") ? "" : " AND ") + "LOWER(MAQUINA.DESCRIP) GLOB '*" + escapeSql(ignoreAccentMark(descrip.trim())) + "*'";
        }

        if (!dni.trim().equals("")) {
            if(ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor() || ValoresGenerales.isCustomerEJURPLUS()) {
                try {
                    // Dots and commas are removed, so "1.234" becomes "1234", before the model
                    // maps the input to an asset DNI. An empty lookup adds no clause, and an
                    // exception is logged and also adds none.
                    dni = dni.trim().replace(".", "").replace(",", "").toString();
                    String newDni = assetSearchModel.getAssetDNIfromId(dni);
                    if(!newDni.equals("")) {
                        filtro += (filtro.trim().equals("") ? "" : " AND ") + "MAQUINA.DNI LIKE '" + escapeSql(newDni) + "%'";
                    }
                }
                catch(Exception ex) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActAssetSearchViewModel", "search", logger, ex);
                }
            }
            else if (ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4()) {
                // En el centro de trabajo 36 se busca por código cristal; en el resto, por matrícula.
                if (workCenterId.equals("36")) {
                    filtro += (filtro.trim().equals("") ? "" : " AND ") + "MAQUINA.CODIGO_CRISTAL = '" + escapeSql(dni.trim()) + "'";
                }
                else {
                    filtro += (filtro.trim().equals("") ? "" : " AND ") + "MAQUINA.MATRIC LIKE '" + escapeSql(dni.trim()) + "%'";
                }
            } else if(ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerOAMI() || ValoresGenerales.isCustomerGENERAQ()) {
                try {
                    // Non-numeric input makes parseInt throw before the concatenated value is
                    // assigned, so filtro is left unchanged and the failure is only logged.
                    filtro += (filtro.trim().equals("") ? "" : " AND ") + "MAQUINA.ID = '" + Integer.parseInt(dni.trim()) + "'";
                }
                catch(Exception ex) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "ActAssetSearchViewModel", "search", logger, "Exception: " + ex);
                }
            } else if(ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() || ValoresGenerales.isCustomerFERROSER_PORTUGAL() || ValoresGenerales.isCustomerTQP()) {
                // The connector is added before the branch because both alternatives add a clause.
                filtro += (filtro.trim().equals("") ? "" : " AND ");

                // Según la configuración del usuario se busca por DNI o por Id.
                if(ValoresGenerales.beanUsuario.filter_esm_by_cod == 1) {
                    filtro += "(MAQUINA.DNI LIKE '" + escapeSql(dni.trim()) + "%')";
                }
                else {
                    filtro += "(MAQUINA.ID LIKE '" + escapeSql(dni.trim()) + "%')";
                }
            } else if(ValoresGenerales.isCustomerQUIRONSALUD()) {
                /**
                 * Buscará por matrícula/código de inventario/DNI que empiece por el dato recibido.
                 */
                String texto_filtro = escapeSql(dni.trim());

                // Prefix match on three columns, grouped in one parenthesis so the ORs do not mix
                // with the surrounding ANDs.
                filtro += (filtro.trim().equals("") ? "" : " AND ") + "(MAQUINA.MATRIC LIKE '" + texto_filtro + "%'"
                        +" OR MAQUINA.CODI_INVENTARIO LIKE '" + texto_filtro + "%'"
                        + " OR MAQUINA.DNI LIKE '" + texto_filtro + "%')";
            } else if(ValoresGenerales.isCustomerTEMANSA()) {
                /**
                 * Búsqueda por matrícula cualquier lugar de la cadena
                 */
                filtro += (filtro.trim().isEmpty() ? "" : " AND ")
                        + String.format("%s.%s LIKE '%%%s%%'", "maquina", "MATRIC", escapeSql(dni.trim()));

            } else {
                // Fallback for other customers: a prefix match on MATRIC or DNI, grouped in
                // parentheses across these three statements.
                filtro += (filtro.trim().equals("") ? "" : " AND ") + "(MAQUINA.MATRIC LIKE '" + escapeSql(dni.trim()) + "%'";
                filtro += " OR MAQUINA.DNI LIKE '" + escapeSql(dni.trim()) + "%'";
                filtro += ")";
            }
        }

        if (!elementTypeSecuence.equals("")) {
            // Keeps component types whose SECUEN starts with the given sequence, so "01" matches
            // both "01" and "0102".
            filtro += (filtro.trim().equals("") ? "" : " AND ") + " MAQUINA.TIPOCOMP IN (SELECT ID FROM TIPOCOMP32 WHERE SECUEN LIKE '" + escapeSql(elementTypeSecuence) + "%') ";
        }

        if(ValoresGenerales.isCustomerAISA() && !numero.equals("")) {
            filtro += (filtro.trim().equals("") ? "" : " AND ") + "MAQUINA.NUMERO = '" + escapeSql(numero.trim()) + "'";
        }

        if (!num_serie.trim().equals("")) {
            // The serial number is compared without regard to case by uppercasing both the column
            // and the input.
            filtro += (filtro.trim().equals("") ? "" : " AND ") + "UPPER(MAQUINA.NUM_SERIE) = '" + escapeSql(num_serie.toUpperCase().trim()) + "'";
        }

        /**** Si viene de lectura NFC no me interesa filtrar ya que se muestran todas las esm del arbol ****/
        if (nfcMethod.equals("displayArbol32")) {
            // The NFC value replaces the stored treeId, and the change stays in the field for
            // later searches too.
            treeId = nfcValue;
        }

        if (!treeId.equals("")) {
            filtro += (filtro.trim().equals("") ? "" : " AND ");
            // results[0] is the tree's DNI and results[1] its inventory code. An inventory code
            // other than "0" switches to a DNI prefix match; otherwise assets are matched by
            // ID_ARBOL32.
            String[] results = assetSearchModel.getTreeDataDNIFromId(treeId);
            String dniArbol = results[0];
            String codInventario = results[1];
            if (!codInventario.equals("0"))
                filtro += "DNI like '" + escapeSql(dniArbol.trim()) + "%'";
            else
                filtro += "MAQUINA.ID_ARBOL32 = '" + escapeSql(treeId) + "'";
        }

        if (!workCenterId.equals("")) {
            if (!filtro.trim().isEmpty())
                filtro += " AND ";

            filtro += " MAQUINA.IDPRESUP = '" + escapeSql(workCenterId) + "' ";
        }

        if (filtro.length() > 0) {
            // Always added, so the intent clauses below can start with AND without checking
            // whether the filter is empty.
            filtro += " AND MAQUINA.id != 0 ";
        } else {
            filtro += " MAQUINA.id != 0 ";
        }

        if (intentName.equals("ActCrearManten")) {
            // On the ActCrearManten screen, when the Maquina_no_mto option is 1, only rows with
            // NO_MTO = 0 are kept.
            if (ValoresGenerales.options.Maquina_no_mto == 1) {
                filtro += " AND NO_MTO = 0 ";
            }
        } else if (intentName.endsWith("SustitucionESMPresenter")) {
            filtro += " AND ";
            // If excludeESMWithComponents is also set, rows whose DNI appears as DNIORIG on a row
            // with MAQ_COMP = 1 are dropped as well. Without an assetId, only rows with MAQ_COMP =
            // 0 are listed.
            if (assetId > 0) {
                // Si estoy intentando sustituir una ESM, poder buscar otros ESM, teniendo la condicion de que no seleccionen su propia ESM para sustituir
                filtro += "maquina.ID != " + assetId;

                if (excludeESMWithComponents) {
                    filtro += " AND DNI NOT IN (SELECT DNIORIG FROM maquina WHERE MAQ_COMP = 1)";
                }
            } else {
                filtro += "maquina.MAQ_COMP = 0 ";
            }
        }

        return assetSearchModel.search(filtro);
    }
}
