/*
 * Two Robolectric checks that start from ActMain. The first checks that the login views are
 * present and visible. The second checks that layouts inflated through data binding accept
 * business entities built from SOAP replies and show their values. Replies are ksoap2 SoapObjects
 * filled property by property. texts gathers a view tree's text for substring checks.
 */
package gim.androidv2.pantallas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import gim.androidv2.ActMain;
import gim.androidv2.AppTestBase;
import gim.androidv2.R;
import gim.androidv2.businessentities.HistorialUbicacionItemBE;
import gim.androidv2.businessentities.MantenAplazadoBE;
import gim.androidv2.databinding.ChecklistItemPipetasBinding;
import gim.androidv2.databinding.FragmentHistorialUbicacionItemBinding;
import gim.androidv2.databinding.ItemMantenAplazadosBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

/** The program's first screen, and the hand-written data-binding layouts behind the bound screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void theLauncherOpensTheLoginScreen() {
        ActMain main = launch();
        // All four views must be in ActMain's layout and visible at launch, offline mode included.
        for (int id : new int[] {R.id.txtInputUser, R.id.txtInputPass, R.id.login, R.id.offlineMode}) {
            View v = main.findViewById(id);
            assertNotNull(v);
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        assertTrue(main.findViewById(R.id.txtInputUser) instanceof EditText);
        assertTrue(main.findViewById(R.id.offlineMode) instanceof CheckBox);
        // The expected label is read from the same string resource, so the check does not depend
        // on the locale.
        assertEquals(main.getString(R.string.str_entrar), ((Button) main.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void boundLayoutsInflateThroughDataBindingAndShowTheirValues() {
        ActMain main = launch();
        LayoutInflater inflater = LayoutInflater.from(main);

        // A reply carrying the fields of a location-history item. With ACCION 1, the bound row
        // must show the str_entrada label as well as the contract text.
        SoapObject reply = new SoapObject("http://pda.gim/", "Item");
        reply.addProperty("ACCION", "1");
        reply.addProperty("FECHA", "01/12/2025 08:00");
        reply.addProperty("CONTRATO", "Contrato 10");
        reply.addProperty("MOTIVO", "Inicio de jornada");
        reply.addProperty("CENTRO", "Centro 10");
        FragmentHistorialUbicacionItemBinding item =
                DataBindingUtil.inflate(inflater, R.layout.fragment_historial_ubicacion_item, null, false);
        item.setUbicacion(new HistorialUbicacionItemBE(reply));
        // Data binding applies values on the next frame unless executePendingBindings runs;
        // without this call the texts would not yet hold the values.
        item.executePendingBindings();
        assertTrue(texts(item.getRoot()).contains("Contrato 10"));
        assertTrue(texts(item.getRoot()).contains(main.getString(R.string.str_entrada)));

        SoapObject aplazada = new SoapObject("http://pda.gim/", "Manten");
        aplazada.addProperty("NMANTEN", "24001");
        aplazada.addProperty("DESCRIPCION_OT", "Revisión de la enfriadora");
        ItemMantenAplazadosBinding row = DataBindingUtil.inflate(inflater, R.layout.item_manten_aplazados, null, false);
        row.setManten(new MantenAplazadoBE(aplazada));
        row.executePendingBindings();
        assertTrue(texts(row.getRoot()).contains("Revisión de la enfriadora"));

        // The checklist layout is only inflated. Its generated fields must be non-null, which
        // shows those view ids exist in it.
        ChecklistItemPipetasBinding checklist =
                DataBindingUtil.inflate(inflater, R.layout.checklist_item_pipetas, null, false);
        assertNotNull(checklist.etVolumenMedida1);
        assertNotNull(checklist.tvValorCalc3);
    }

    /**
     * Walks the view tree depth first and joins every TextView's text, buttons and edit fields
     * included, each followed by '|'. A contains check can then match the text of any one view.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
