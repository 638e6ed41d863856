/*
 * Robolectric tests that drive the OT editor through its materials screens and check both the
 * local database and, after sending, the server tables. The first two helpers open the material
 * screen in the new or the legacy editor and pick its source; the third one types an amount and
 * taps a button. Each test opens an OT, goes forward one screen at a time with siguiente, and
 * comes back with devolver. Steps must run in that order, because each call acts on the screen the
 * previous step opened. The tests cover warehouse and outside materials, amount corrections,
 * modified-OT marking, online stock checks (with and without a server reply), code filtering, and
 * client-specific behaviour.
 */
package gim.androidv2.registros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Record the materials of an OT. */
@RunWith(RobolectricTestRunner.class)
public class MaterialesTest extends RegistrosBase {

    /** The new editor's materials section -> new material from outside the warehouse. */
    ActAddEditMaterial nuevoMaterialExterior(Activity ot) throws Exception {
        // The new editor's section is chosen by a view id, while the legacy helper below uses a
        // string resource.
        seccionNueva(ot, R.id.optionMaterials);
        ot.findViewById(R.id.newMaterialBtn).performClick();
        ActAddEditMaterial material = siguiente(ot);
        // idle runs the queued UI work, so the caller gets the form already switched to the
        // outside-material mode.
        material.findViewById(R.id.outerMaterialRBtn).performClick();
        idle();
        return material;
    }

    /** From the materials section of the legacy editor: new material, from the warehouse. */
    ActAddEditMaterial nuevoMaterialDeAlmacen(ActMantenEdit ot) throws Exception {
        seccion(ot, R.string.str_alt_materiales);
        ot.findViewById(R.id.addMaterialButton).performClick();
        ActAddEditMaterial material = siguiente(ot);
        material.findViewById(R.id.warehouseRBtn).performClick();
        // The warehouse radio button swaps in the materials list that the tests then tap with
        // pulsarFila.
        idle();
        return material;
    }

    /** Types the amount and taps the button (add or update). */
    static void cantidad(Activity pantalla, String cantidad, int boton) {
        ((TextView) pantalla.findViewById(R.id.amount)).setText(cantidad);
        // The text is set before the click, so the button reads the new value. The tests pass
        // addBtn for a new line and updateBtn for one already saved.
        pantalla.findViewById(boton).performClick();
    }

    @Test
    public void materialDelAlmacenAnadidoYCorregidoLlegaAlServidorAlEnviar() throws Exception {
        ActMantenEdit ot = abrirOT(1002);
        ActAddEditMaterial material = nuevoMaterialDeAlmacen(ot);
        pulsarFila(material.findViewById(R.id.materialsList), "Filtro de aire");
        ActAddEditMaterialAmount cantidad = siguiente(material);
        assertTexto("Filtro de aire", cantidad.findViewById(R.id.material));
        cantidad(cantidad, "2", R.id.addBtn);
        devolver(cantidad);
        devolver(material);
        ListView lista = ot.findViewById(R.id.lvMnMateriales);
        // Two rows means the material the OT already had plus the one just added.
        assertEquals(2, lista.getAdapter().getCount());
        // One concatenated query checks amount 2, stock id 3001 and NOU 123 together; REF-001 is
        // the reference of "Filtro de aire", as the server query below shows.
        assertEquals("2:3001:123", texto("SELECT CANTIDAD || ':' || IDSTOCK || ':' || NOU FROM STMANT WHERE REF = 'REF-001'"));

        pulsarEnLista(lista, "Filtro de aire");
        cantidad = siguiente(ot);
        assertTexto("2", cantidad.findViewById(R.id.amount));
        // Reopening the saved line prefills 2, and updateBtn replaces it with 3 instead of adding
        // a line, so the server still ends up with two rows.
        cantidad(cantidad, "3", R.id.updateBtn);
        devolver(cantidad);
        enviar(ot);
        enServidor("Filtro de aire:3:3001", "SELECT DESCRIP || ':' || CANTIDAD || ':' || IDSTOCK FROM stmant WHERE IDMANT = 1002 AND REF = 'REF-001'");
        enServidor("2", "SELECT COUNT(*) FROM stmant WHERE IDMANT = 1002");
    }

    /** The OT whose material is corrected, and no other, is left marked as modified for the next send. */
    @Test
    public void materialCorregidoMarcaSuOtComoModificada() throws Exception {
        ActMantenEdit ot = abrirOT(1002);
        seccion(ot, R.string.str_alt_materiales);
        pulsarEnLista(ot.findViewById(R.id.lvMnMateriales), "Cierre mecánico");
        ActAddEditMaterialAmount cantidad = siguiente(ot);
        cantidad(cantidad, "2", R.id.updateBtn);
        devolver(cantidad);
        // Row 6001 is "Cierre mecánico" on OT 1002, and its amount now reads 2.
        assertEquals("2", texto("SELECT CANTIDAD FROM STMANT WHERE ID2 = 6001"));
        // GROUP_CONCAT joins every OT id marked '1'; getting exactly "1002" proves OT 1001 stayed
        // unmarked.
        assertEquals("1002", texto("SELECT GROUP_CONCAT(ID) FROM MANTEN WHERE MODIFICADO = '1'"));
    }

    @Test
    public void existenciasEnLineaRecargaDelAlmacenYBorrado() throws Exception {
        opcion("consulta_online_stock", "1");
        abrirListaOTs();
        // Since the download the warehouse has changed: one seal left, and a new article.
        server.update("UPDATE magatzem SET STOCK = 1 WHERE ID = 3002");
        server.update("INSERT INTO magatzem (ID, REF, DESCRIP, IDALMACEN, STOCK, PREMED, TIPOREC) VALUES (3004, 'REF-004', 'Junta tórica', 1, 40, '1.20', 0)");
        ActMantenEdit ot = abrirOT(1001);
        ActAddEditMaterial material = nuevoMaterialDeAlmacen(ot);
        shadowOf(material).clickMenuItem(R.id.mnu_online_recharge);
        // The recharge runs in the background, so the test waits up to 10000 ms for the
        // finished-loading toast.
        waitUntil(() -> material.getString(R.string.str_msg_finalizo_carga).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Junta tórica:40", texto("SELECT DESCRIP || ':' || STOCK FROM MAGATZEM WHERE ID = 3004"));

        // The stock is asked to the server when the article is chosen: 2 seals are too many.
        pulsarFila(material.findViewById(R.id.materialsList), "Cierre mecánico");
        ActAddEditMaterialAmount cantidad = siguiente(material);
        cantidad(cantidad, "2", R.id.addBtn);
        // The server reports a stock of 1 seal, so asking for 2 keeps the amount screen open and
        // shows the incorrect-value error on amountLayout.
        assertFalse(cantidad.isFinishing());
        assertEquals(cantidad.getString(R.string.str_valor_incorrecto),
                String.valueOf(((TextInputLayout) cantidad.findViewById(R.id.amountLayout)).getError()));
        cantidad(cantidad, "1", R.id.addBtn);
        devolver(cantidad);
        devolver(material);
        assertEquals("1", texto("SELECT CANTIDAD FROM STMANT WHERE IDMANT = 1001"));

        // A material added on the device is simply removed...
        pulsarEnLista(ot.findViewById(R.id.lvMnMateriales), "Cierre mecánico");
        cantidad = siguiente(ot);
        // A line added on the device is deleted locally right after confirming, with no wait for
        // the server.
        cantidad.findViewById(R.id.deleteBtn).performClick();
        aceptarDialogo();
        devolver(cantidad);
        assertEquals(0, numero("SELECT COUNT(*) FROM STMANT WHERE IDMANT = 1001"));
        // The first OT is closed before the client changes and OT 1002 is opened.
        ot.finish();

        // ...while SRG_GLOBAL may remove one the server had: the server deletes it and takes it back to stock.
        comoCliente("SRG_GLOBAL");
        ot = abrirOT(1002);
        seccion(ot, R.string.str_alt_materiales);
        pulsarEnLista(ot.findViewById(R.id.lvMnMateriales), "Cierre mecánico");
        cantidad = siguiente(ot);
        cantidad.findViewById(R.id.deleteBtn).performClick();
        aceptarDialogo();
        // The delete has to go through the server first, so the test waits for the screen to
        // finish instead of returning straight away.
        waitUntil(cantidad::isFinishing, 10000);
        devolver(cantidad);
        assertEquals(0, numero("SELECT COUNT(*) FROM STMANT WHERE IDMANT = 1002"));
        enServidor("0", "SELECT COUNT(*) FROM stmant WHERE ID2 = 6001");
        // After the removal, the server's stock for article 3002 reads 2, above the 1 set at the
        // start of this test.
        enServidor("2", "SELECT STOCK FROM magatzem WHERE ID = 3002");
    }

    @Test
    public void existenciasEnLineaSinRespuestaDelServidor() throws Exception {
        opcion("consulta_online_stock", "1");
        ActMantenEdit ot = abrirOT(1002);
        ActAddEditMaterial material = nuevoMaterialDeAlmacen(ot);
        // The coverage drops before the article is chosen: the stock query gets no answer.
        java.net.ServerSocket libre = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        libre.close();
        ValoresGenerales.sharedPrefs.edit()
                .putString("pref_web_service", "http://127.0.0.1:" + libre.getLocalPort() + "/pdawebservice.asmx").commit();
        pulsarFila(material.findViewById(R.id.materialsList), "Filtro de aire");
        ActAddEditMaterialAmount cantidad = siguiente(material);
        // The amount screen still opens with the chosen article, so a failed stock query does not
        // block the choice.
        assertTexto("Filtro de aire", cantidad.findViewById(R.id.material));
    }

    /** MEDITEK: a code typed in the code field narrows the warehouse list to that reference. */
    @Test
    public void codigoTecleadoFiltraElAlmacen() throws Exception {
        ActMantenEdit ot = abrirOT(1002);
        // The client is switched after the OT is open but before the material screen is built.
        comoCliente("MEDITEK");
        ActAddEditMaterial material = nuevoMaterialDeAlmacen(ot);
        teclear(material, R.id.filtroCodigo, "REF-003");
        RecyclerView lista = material.findViewById(R.id.materialsList);
        // Typing REF-003 narrows the adapter to a single row, and tapping "Correa" shows that row
        // is that article.
        assertEquals(1, lista.getAdapter().getItemCount());
        pulsarFila(lista, "Correa");
    }

    @Test
    public void materialExteriorDesdeLaNuevaEdicion() throws Exception {
        opcion("nuevaEdicionOT", "1");
        Activity ot = abrirOT(1002);
        ActAddEditMaterial material = nuevoMaterialExterior(ot);
        material.findViewById(R.id.anadirMaterial).performClick();
        // An add with the form still empty leaves the screen open.
        assertFalse(material.isFinishing());
        teclear(material, R.id.material, "Tornillería variada");
        teclear(material, R.id.cantidad, "12");
        teclear(material, R.id.precioUnitario, "0.35");
        material.findViewById(R.id.anadirMaterial).performClick();
        devolver(material);
        // Outside materials keep the typed price in PRECIO2 and get the same NOU, 123, as the
        // warehouse line above.
        assertEquals("12:0.35:123", texto("SELECT CANTIDAD || ':' || PRECIO2 || ':' || NOU FROM STMANT WHERE DESCRIP = 'Tornillería variada'"));
        // The count of 2 is the OT's existing material plus the outside one.
        assertEquals(2, ((RecyclerView) ot.findViewById(R.id.materialsList)).getAdapter().getItemCount());
        enviar(ot);
        enServidor("12", "SELECT CANTIDAD FROM stmant WHERE IDMANT = 1002 AND DESCRIP = 'Tornillería variada'");
    }

    /** EIFFAGE: a material from outside the warehouse has no discount; its amount can still be corrected. */
    @Test
    public void eiffageCorrigeLaCantidadDeUnMaterialExterior() throws Exception {
        opcion("nuevaEdicionOT", "1");
        cliente("EIFFAGE");
        Activity ot = abrirOT(1002);
        ActAddEditMaterial material = nuevoMaterialExterior(ot);
        teclear(material, R.id.material, "Tornillería variada");
        teclear(material, R.id.cantidad, "12");
        teclear(material, R.id.precioUnitario, "0.35");
        material.findViewById(R.id.anadirMaterial).performClick();
        devolver(material);
        RecyclerView lista = ot.findViewById(R.id.materialsList);
        pulsarFila(lista, "Tornillería variada");
        ActAddEditMaterialAmount cantidad = siguiente(ot);
        cantidad(cantidad, "10", R.id.updateBtn);
        devolver(cantidad);
        // Sale price 3.5 is the new amount 10 times the unit price 0.35, with no discount applied.
        assertEquals("10:3.5", texto("SELECT CANTIDAD || ':' || PREC_VENTA FROM STMANT WHERE DESCRIP = 'Tornillería variada'"));
    }
}
