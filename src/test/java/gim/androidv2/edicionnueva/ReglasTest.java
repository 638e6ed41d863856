package gim.androidv2.edicionnueva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.ActWOEditActivity;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.viewmodels.WorkOrderEditViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules of WorkOrderEditViewModel the editor's screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest extends EdicionNuevaTestBase {

    @Test
    public void otDetenidaNoSeEditaOpcionesDelEquipoYGuardadoSinConexion() throws Exception {
        // The OT was stopped on the server at 08:00 of 01/12/2025 and not resumed.
        server.update("INSERT INTO otpausas (OT_DETENIDA, IDMANT, OT_DET_MIN_INI, OT_DET_DESDE, FLG_ACTIVO) VALUES (1, 1002, '480', '01/12/2025', 1)");
        opciones("op_sustitucion_esm", "Edi_bas_ot_cambiar_esm", "Cambiar_equipo_ot");
        ActWOEditActivity ed = abrirEditor(1002);
        WorkOrderEditViewModel vm = new ViewModelProvider(ed).get(WorkOrderEditViewModel.class);

        // A stopped OT: the pause is shown and nothing can be signed, started or changed.
        assertTrue(vm.getIsStopped());
        assertEquals(View.VISIBLE, ed.findViewById(R.id.stopDateTimeLayout).getVisibility());
        assertEquals("01/12/2025 08:00", textoDe(ed, R.id.stopDateTimeTxt));
        assertFalse(ed.findViewById(R.id.option3Btn).isEnabled());
        assertFalse(ed.findViewById(R.id.option4Btn).isEnabled());
        assertFalse(ed.findViewById(R.id.assetBtn).isEnabled());

        // Asset actions by position: replacement comes before change; a preventive OT cannot change
        // its asset and a conductive one has neither.
        assertArrayEquals(new String[] {"Ver datos del ESM", "Datos técnicos del ESM", "Sustitución de ESM", "Cambiar ESM"},
                vm.getAssetOptions());
        ValoresGenerales.options.op_sustitucion_esm = false;
        assertArrayEquals(new String[] {"Ver datos del ESM", "Datos técnicos del ESM", "Cambiar ESM"}, vm.getAssetOptions());
        vm.getWorkOrderData().getValue().type = 2;
        assertEquals(2, vm.getAssetOptions().length);

        // Total time = sum of the works; start and end = first start and last end of the works.
        assertEquals("01:30", vm.getTotalTime());
        assertEquals("02/12/2025 10:30", vm.getInitialFinalWorkOrderData().getValue().fin.toDateTimeFormat());

        // Offline, saving only writes the OT on the device, marked as modified for the next send.
        vm.getWorkOrderData().getValue().type = 5;
        ValoresGenerales.modoOffline = true;
        vm.setObservations("Sin cobertura en la sala");
        vm.processWorkOrder(1);
        idle();
        assertEquals("Guardado en el dispositivo.", ShadowToast.getTextOfLatestToast());
        assertEquals("Sin cobertura en la sala", local("SELECT OBSERVACIONS FROM manten WHERE ID = 1002"));
        assertEquals("1", local("SELECT MODIFICADO FROM manten WHERE ID = 1002"));
        assertNull(valor("SELECT OBSERVACIONS FROM MANTEN WHERE ID = 1002"));
    }

    @Test
    public void losServiciosDeUnaOtDetenidaNoSeAbren() throws Exception {
        server.update("INSERT INTO otpausas (OT_DETENIDA, IDMANT, OT_DET_MIN_INI, OT_DET_DESDE, FLG_ACTIVO) VALUES (1, 1002, '480', '01/12/2025', 1)");
        opciones("op_Servicios", "facturacion_std");
        ActWOEditActivity ed = abrirEditor(1002);
        // A service recorded on the device for this OT.
        new DatabaseMgr(RuntimeEnvironment.getApplication()).open().execSQL("INSERT INTO manten_servicios"
                + " (ID_MANTEN, ID_NOU, CODIGO, DESCRIPCION, CANTIDAD) VALUES ('1002', '0', 'SRV-01', 'Revisión de la bomba', '2')");
        cajon(ed, R.id.optionServices);
        RecyclerView servicios = ed.findViewById(R.id.servicesList);
        assertTrue(textos(servicios), textos(servicios).contains("[SRV-01] Revisión de la bomba"));

        // Stopped: no new service, and tapping the recorded one opens no edit screen either.
        assertFalse(ed.findViewById(R.id.newServiceBtn).isEnabled());
        servicios.getChildAt(0).performClick();
        assertNull(waitForNextActivity(ed, 1000));
    }
}
