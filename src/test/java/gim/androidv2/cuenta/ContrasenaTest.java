/*
 * Tests of the account flows around the login and the menu: accepting the EULA, the geolocation
 * agreement, changing an expired password, unlocking through the security question, and the menu's
 * own password change. Each flow is checked against srv_usuario on the server. valor returns the
 * single column of a one-column query. responderEula ticks the agreement checkbox before pressing
 * a button. The menu's password change depends on the menu having loaded the date of the last
 * change, so cambioDesdeElMenu waits for it through esperarFechaUltimoCambio before tapping the
 * menu item.
 */
package gim.androidv2.cuenta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import gim.androidv2.ActMain;
import gim.androidv2.ActMenu;
import gim.androidv2.ActReestablecerContrasewa;
import gim.androidv2.ChangePasswordActivity;
import gim.androidv2.PreguntaRespuestaActivity;
import gim.androidv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EULA, expired password, unlock by the security question, password change from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ContrasenaTest extends CuentaTestBase {

    private Object valor(String sql, Object... args) throws Exception {
        // Every caller selects a single column, so the order in which the row map is iterated does
        // not matter. get(0) fails when no row matches.
        return server.query(sql, args).get(0).values().iterator().next();
    }

    /** Ticks the EULA dialog's checkbox and presses the button. */
    private void responderEula(int boton) throws InterruptedException {
        Dialog d = esperarDialogo();
        ((CheckBox) d.findViewById(R.id.checkBox)).setChecked(true);
        ((AlertDialog) d).getButton(boton).performClick();
        // idle lets the dialog's click handler and any request it starts run before the caller
        // checks the result.
        idle();
    }

    @Test
    public void aceptarEulaAlEntrar() throws Exception {
        ActMain main = launch();
        typeLogin(main, "eula", "clave4");
        Dialog d = esperarDialogo();
        assertTrue(d.findViewById(R.id.textEULAGen).getVisibility() == View.VISIBLE);
        // Before the tick, the accept button is shown but disabled.
        assertTrue(!((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        responderEula(DialogInterface.BUTTON_POSITIVE);
        Intent next = waitForNextActivity(main, 20000);
        assertEquals(ActMenu.class.getName(), next.getComponent().getClassName());
        // After accepting, the server stores EULA = 1 for the user. Declining the geolocation
        // agreement stores 2 instead.
        assertEquals(1, ((Number) valor("SELECT EULA FROM srv_usuario WHERE USER = 'eula'")).intValue());
    }

    @Test
    public void acuerdoDeGeoposicionDesdeElMenu() throws Exception {
        ActMenu menu = loginToMenu("geo", "clave8");
        // This menu item first asks for confirmation, and only then shows the agreement dialog.
        shadowOf(menu).clickMenuItem(R.id.mnu_aula);
        aceptarDialogo();
        responderEula(DialogInterface.BUTTON_NEGATIVE);
        // Declining closes the menu. The wait checks that, and the value stored on the server is
        // checked next.
        waitUntil(menu::isFinishing, 20000);
        assertEquals(2, ((Number) valor("SELECT EULA FROM srv_usuario WHERE USER = 'geo'")).intValue());
    }

    @Test
    public void cambiarContrasenaCaducadaYEntrarConLaNueva() throws Exception {
        ActMain main = launch();
        typeLogin(main, "caducada", "clave5");
        Intent next = waitForNextActivity(main, 20000);
        // An expired password sends the login to the change screen rather than to the menu.
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity cambio = open(next);
        String reglas = ((TextView) cambio.findViewById(R.id.lblPasswordConditions)).getText().toString();
        // The rules text is compared with the same resource string formatted with 6, the minimum
        // length the server sets.
        assertTrue(reglas, reglas.contains(texto(R.string.str_change_new_password_length, 6)));

        ((TextView) cambio.findViewById(R.id.oldPassword)).setText("clave5");
        ((TextView) cambio.findViewById(R.id.newPassword)).setText("corta");
        ((TextView) cambio.findViewById(R.id.confirmPassword)).setText("corta");
        // "corta" has five characters, one short of six. The screen shows the error toast and
        // stays open.
        cambio.findViewById(R.id.btnAceptar).performClick();
        esperarToast("La nueva contraseña debe tener al menos 6 caracteres");
        assertTrue(!cambio.isFinishing());

        ((TextView) cambio.findViewById(R.id.newPassword)).setText("nueva55");
        ((TextView) cambio.findViewById(R.id.confirmPassword)).setText("nueva55");
        // The old password is still filled in from the first attempt, so only the new pair
        // changes.
        cambio.findViewById(R.id.btnAceptar).performClick();
        esperarToast(texto(R.string.str_password_updated));
        assertTrue(cambio.isFinishing());
        // The server now holds the new password. Logging in again on the same login screen, which
        // stayed behind, reaches the menu.
        assertEquals("nueva55", valor("SELECT PASSWORD FROM srv_usuario WHERE USER = 'caducada'"));

        typeLogin(main, "caducada", "nueva55");
        next = waitForNextActivity(main, 20000);
        assertEquals(ActMenu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void desbloquearUsuarioPorLaPreguntaDeSeguridad() throws Exception {
        // The unlock link on the login screen appears only after a failed login by the blocked
        // user, and the test waits for it.
        cliente("FIBRATEL");
        ActMain main = launch();
        typeLogin(main, "bloqueado", "clave6");
        View desbloquear = main.findViewById(R.id.restablecerCon);
        waitUntil(() -> desbloquear.getVisibility() == View.VISIBLE, 20000);
        desbloquear.performClick();
        // The click starts the question screen at once, so the next started intent is read
        // directly instead of waited for.
        PreguntaRespuestaActivity pregunta = open(shadowOf(main).getNextStartedActivity());
        TextView lblPregunta = pregunta.findViewById(R.id.lbl_pregunta);
        // The question arrives from the server later. The label may carry text before the
        // question, hence endsWith.
        waitUntil(() -> lblPregunta.getText().toString().endsWith("¿Nombre de su primera mascota?"), 20000);

        ((TextView) pregunta.findViewById(R.id.txtRespuesta)).setText("Rex");
        pregunta.findViewById(R.id.btnAceptar).performClick();
        // A wrong answer only shows a toast. The same screen takes the second answer.
        esperarToast(texto(R.string.str_wrong_answer));
        ((TextView) pregunta.findViewById(R.id.txtRespuesta)).setText("toby");
        pregunta.findViewById(R.id.btnAceptar).performClick();
        Intent next = waitForNextActivity(pregunta, 20000);
        ChangePasswordActivity cambio = open(next);
        // On the unlock path the screen hides the current-password field, so only the new password
        // and its confirmation are filled.
        assertEquals(View.GONE, cambio.findViewById(R.id.oldPasswordLayout).getVisibility());
        ((TextView) cambio.findViewById(R.id.newPassword)).setText("libre66");
        ((TextView) cambio.findViewById(R.id.confirmPassword)).setText("libre66");
        cambio.findViewById(R.id.btnAceptar).performClick();
        esperarToast(texto(R.string.str_user_unlocked));
        // Setting the new password also clears BLOQUEADO, which the login that follows relies on.
        assertEquals(0, ((Number) valor("SELECT BLOQUEADO FROM srv_usuario WHERE USER = 'bloqueado'")).intValue());

        typeLogin(main, "bloqueado", "libre66");
        next = waitForNextActivity(main, 20000);
        assertEquals(ActMenu.class.getName(), next.getComponent().getClassName());
    }

    /** Waits until the menu has read the date of the last password change (ObtenerFechaUltimoCambioCon). */
    private void esperarFechaUltimoCambio(ActMenu menu) throws Exception {
        // The field is private, so reflection reads it. The lambda cannot throw the checked
        // IllegalAccessException and wraps it in AssertionError instead.
        java.lang.reflect.Field f = ActMenu.class.getDeclaredField("dateLastPasswordChange");
        f.setAccessible(true);
        waitUntil(() -> {
            try {
                return f.get(menu) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 20000);
    }

    /** As 'cambio', opens the change screen from the menu and fills it: this current password, otra99 as the new one. */
    private ActReestablecerContrasewa cambioDesdeElMenu(String actual) throws Exception {
        ActMenu menu = loginToMenu("cambio", "clave9");
        // The menu item is tapped only after the date is loaded.
        // cambioDesdeElMenuAntesDeTenerLaFecha covers the tap made before that.
        esperarFechaUltimoCambio(menu);
        shadowOf(menu).clickMenuItem(R.id.mnu_resstablecer_contrasenia);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull(next);
        ActReestablecerContrasewa pantalla = open(next);
        ((TextView) pantalla.findViewById(R.id.edt_contrasenia_actual)).setText(actual);
        ((TextView) pantalla.findViewById(R.id.edt_contrasenia_nueva)).setText("otra99");
        ((TextView) pantalla.findViewById(R.id.edt_contrasenia_repita)).setText("otra99");
        return pantalla;
    }

    @Test
    public void cambiarContrasenaDesdeElMenu() throws Exception {
        ActReestablecerContrasewa pantalla = cambioDesdeElMenu("clave9");
        pulsarBoton(pantalla, texto(R.string.str_aceptar));
        esperarToast(texto(R.string.str_actualizada_contrasewa_correctamente));
        assertTrue(pantalla.isFinishing());
        assertEquals("otra99", valor("SELECT PASSWORD FROM srv_usuario WHERE USER = 'cambio'"));
    }

    @Test
    public void cambioDesdeElMenuAntesDeTenerLaFecha() throws Exception {
        ActMenu menu = loginToMenu("cambio", "clave9");
        esperarFechaUltimoCambio(menu);
        // The menu as it is while it still asks for the date of the last change.
        java.lang.reflect.Field f = ActMenu.class.getDeclaredField("dateLastPasswordChange");
        f.setAccessible(true);
        // Setting the field back to null after it was loaded makes the menu look as it did before
        // the reply. The change screen must still open.
        f.set(menu, null);
        shadowOf(menu).clickMenuItem(R.id.mnu_resstablecer_contrasenia);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActReestablecerContrasewa.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cambioSinServidorDiceElMotivo() throws Exception {
        ActReestablecerContrasewa pantalla = cambioDesdeElMenu("clave9");
        // The connection to the server is lost before the change is sent.
        server.stop();
        pulsarBoton(pantalla, texto(R.string.str_aceptar));
        Dialog d = esperarDialogo();
        assertTrue(!((TextView) d.findViewById(android.R.id.message)).getText().toString().isEmpty());
        assertTrue(!pantalla.isFinishing());
    }

    @Test
    public void reglasDelCambioDesdeElMenu() throws Exception {
        // Wrong current password: the server's reason is shown and the screen stays.
        ActReestablecerContrasewa pantalla = cambioDesdeElMenu("mala");
        pulsarBoton(pantalla, texto(R.string.str_aceptar));
        Dialog d = esperarDialogo();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString()
                .contains("La contraseña actual no es correcta"));
        assertTrue(!pantalla.isFinishing());
        // A rejected change leaves the stored password as it was.
        assertEquals("clave9", valor("SELECT PASSWORD FROM srv_usuario WHERE USER = 'cambio'"));

        // FIBRATEL: only once every 24 hours.
        server.update("UPDATE srv_usuario SET FECHA_CAMBIO_PASSWORD = strftime('%m/%d/%Y %H:%M:%S', 'now', 'localtime')"
                + " WHERE USER = 'cambio'");
        cliente("FIBRATEL");
        // A fresh login is needed so the menu reads the new date and the new customer.
        ActMenu otro = loginToMenu("cambio", "clave9");
        esperarFechaUltimoCambio(otro);
        shadowOf(otro).clickMenuItem(R.id.mnu_resstablecer_contrasenia);
        esperarToast(texto(R.string.msj_no_puede_cambiar_password));
        // A refusal only shows a toast and starts no screen.
        assertEquals(null, shadowOf(otro).getNextStartedActivity());
    }
}
