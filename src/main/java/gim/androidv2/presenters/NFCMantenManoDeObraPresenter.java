/*
 * Resolves a read NFC tag into a DNI filter for the labour-record view. The tag and the DNI given
 * at construction are looked up together in the machine table; a match passes the row's DNI column
 * and the tag to the view. With no match, one customer check falls back to the area tree table by
 * COD_NFC and uses its DNIACUM. Otherwise, or when that fallback also finds nothing,
 * readNFCTagReversedValue is called with the not-found message.
 */
package gim.androidv2.presenters;

import android.database.Cursor;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.interfaces.NFCView;

public class NFCMantenManoDeObraPresenter extends NFCPresenter {

    protected String mDNI;

    public NFCMantenManoDeObraPresenter(NFCView view, String dni) {
        super(view);
        this.mDNI = dni;
    }

    @Override
    public void loadData() {
        MAQUINATable datasource = new MAQUINATable(mViewActivity);

        // Proceeds when any of the listed customer checks holds; otherwise it proceeds only if the
        // start/finish-work option is 1 and open() returns true.
        boolean openTableOK = (ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO()
                || ValoresGenerales.isCustomerINGESAN() || ValoresGenerales.isCustomerFERROSER_PORTUGAL()) ||
        ((ValoresGenerales.options.Edi_bas_ot_RegistroHoper_boton_ini_ter_trabajo == 1 && datasource.open()));

        if (openTableOK) {
            // Buscamos la maquina por codigo NFC y DNI
            Cursor myRow = datasource.fetchByCodNFCInDNI(nfcTagValue, mDNI);
            if (myRow != null) {
                if (myRow.getCount() > 0) {
                    mNFCView.setDNIDataFilter(myRow.getString(myRow.getColumnIndex("DNI")));
                    mNFCView.setNFCTagData(nfcTagValue);
                } else {
                    if (ValoresGenerales.isCustomerGUISSONA()) {
                        ARBOL32Table datasourceArbol32 = new ARBOL32Table(mViewActivity);
                        datasourceArbol32.open();
                        // Single quotes in the tag are doubled so the value stays inside the SQL
                        // string literal; for example, the tag a'b becomes COD_NFC='a''b'.
                        Cursor arbol = datasourceArbol32.fetchfArbolWhereOrderBy("COD_NFC='"
                                + String.valueOf(nfcTagValue).replace("'", "''") + "'", "");
                        if (arbol != null) {
                            if (arbol.getCount() > 0) {
                                mNFCView.setDNIDataFilter(arbol.getString(arbol.getColumnIndex("DNIACUM")));
                                mNFCView.setNFCTagData(nfcTagValue);
                            } else
                                readNFCTagReversedValue(mViewActivity.getString(R.string.err_code_not_found));
                            arbol.close();
                        }
                        datasourceArbol32.close();
                    } else
                        readNFCTagReversedValue(mViewActivity.getString(R.string.err_code_not_found));
                }
                // The cursor is closed whether or not a row matched.
                myRow.close();
            }
            datasource.close();
        }
    }
}
