// Stand-in for the app's SOAP back end: the operations of login, password, settings, version and diagnostics.
package gim.stub.backend;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

final class OperacionesCuenta {
    private OperacionesCuenta() {
    }

    /** Runs the operation, or returns null when it is not one of this area's. */
    static Nodo ejecutar(Datos datos, Peticion p) throws Exception {
        switch (p.operacion) {
            case "ValidateWebService": return validateWebService(datos, p);
            case "GetUserQuestionAndAnswer": return getUserQuestionAndAnswer(datos, p);
            case "CheckAnswer": return checkAnswer(datos, p);
            case "UnlockUser": return unlockUser(datos, p);
            case "updatePassword": return updatePassword(datos, p);
            case "GetLastDatePasswordChange": return getLastDatePasswordChange(datos, p);
            case "getPeriodoCierre": return getPeriodoCierre(datos, p);
            case "setLogoutSesion": return setLogoutSesion(datos, p);
            case "uploadLogAndSendByMail": return uploadLogAndSendByMail(datos, p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- login

    /** A locked user is refused with -12, whatever the password (the app offers the unlock). */
    static void bloqueo(Operaciones.Validacion v) {
        if (v.usuario != null && Operaciones.entero(v.usuario.get("BLOQUEADO")) == 1) {
            v.codigo = -12;
            v.mensaje = "Usuario bloqueado. Puede desbloquearlo respondiendo a su pregunta de seguridad";
        }
    }

    /** Opens the user's session: [5] FEC_INI and [6] MIN_INI of the login reply. */
    static void abrirSesion(Datos datos, Nodo respuesta, Map<String, Object> usuario) throws SQLException {
        Calendar ahora = Calendar.getInstance();
        String fecha = new SimpleDateFormat("dd/MM/yyyy").format(ahora.getTime());
        int minutos = ahora.get(Calendar.HOUR_OF_DAY) * 60 + ahora.get(Calendar.MINUTE);
        datos.actualiza("INSERT INTO srv_sesion (USUARIO, OPERARIO, FEC_INI, MIN_INI) VALUES (?, ?, ?, ?)",
                usuario.get("ID"), usuario.get("OPERARIO"), fecha, minutos);
        respuesta.add("fec_ini", fecha).add("min_ini", minutos);
    }

    private static Nodo setLogoutSesion(Datos datos, Peticion p) throws SQLException {
        datos.actualiza("UPDATE srv_sesion SET FEC_FIN = ? WHERE FEC_FIN IS NULL AND OPERARIO = ? AND USUARIO = ?"
                        + " AND FEC_INI = ? AND MIN_INI = ?", Operaciones.ahora(), p.entero("OPERARIO", 0),
                p.entero("usuario", 0), p.texto("fec_ini"), p.entero("min_ini", 0));
        return Operaciones.respuesta(p).add(p.operacion + "Result", null);
    }

    private static Nodo getPeriodoCierre(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> f = datos.fila("SELECT DIA FROM srv_periodo_cierre");
        return Operaciones.respuesta(p).add(p.operacion + "Result", f == null ? 0 : Operaciones.entero(f.get("DIA")));
    }

    // ---------------------------------------------------------------- settings

    /** [0] valid, [1] error, [2] customer code of the address, [3] isErom. */
    private static Nodo validateWebService(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> c = datos.fila("SELECT * FROM srv_cliente WHERE ? LIKE URL_PATRON",
                p.texto("webserviceURL").trim());
        return Operaciones.respuesta(p).add(p.operacion + "Result", c != null)
                .add("errMssg", c != null ? null : "Servicio web desconocido: " + p.texto("webserviceURL"))
                .add("customer", c != null ? c.get("CODIGO") : null)
                .add("isEROM", c != null && Operaciones.entero(c.get("ES_EROM")) == 1);
    }

    // ---------------------------------------------------------------- passwords

    private static Map<String, Object> usuario(Datos datos, String idONombre) throws SQLException {
        return datos.fila("SELECT * FROM srv_usuario WHERE CAST(ID AS TEXT) = ? OR UPPER(USER) = UPPER(?)",
                idONombre, idONombre);
    }

    /** Checks the new password against the rules (srv_password); null when it complies. */
    private static String incumpleReglas(Datos datos, Map<String, Object> u, String nueva) throws SQLException {
        Map<String, Object> c = datos.fila("SELECT * FROM srv_password");
        int longitud = Operaciones.entero(c.get("LONGITUD"));
        if (nueva.length() < longitud) return "La nueva contraseña debe tener al menos " + longitud + " caracteres";
        if (Operaciones.entero(c.get("COMPLEJIDAD")) > 0 && !(nueva.matches(".*[A-Za-z].*") && nueva.matches(".*[0-9].*")))
            return "La nueva contraseña debe tener letras y números";
        if (Operaciones.entero(c.get("HISTORICOS")) > 0 && nueva.equals(u.get("PASSWORD")))
            return "La nueva contraseña debe ser distinta de la anterior";
        return null;
    }

    private static void cambiar(Datos datos, Map<String, Object> u, String nueva) throws SQLException {
        datos.actualiza("UPDATE srv_usuario SET PASSWORD = ?, CAMBIAR_PASSWORD = 0, BLOQUEADO = 0,"
                        + " FECHA_CAMBIO_PASSWORD = ? WHERE ID = ?",
                nueva, new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()), u.get("ID"));
    }

    /** [0] "question;;userId" ("" for an unknown user). */
    private static Nodo getUserQuestionAndAnswer(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> u = usuario(datos, p.texto("username"));
        String r = u == null ? null
                : (u.get("PREGUNTA") == null ? "" : u.get("PREGUNTA")) + ";;" + u.get("ID");
        return Operaciones.respuesta(p).add(p.operacion + "Result", r);
    }

    /** [0] "1" when the answer is the user's (case and outer spaces aside), else "0". */
    private static Nodo checkAnswer(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> u = usuario(datos, p.texto("username"));
        boolean bien = u != null && u.get("RESPUESTA") != null
                && u.get("RESPUESTA").toString().trim().equalsIgnoreCase(p.texto("answer").trim());
        return Operaciones.respuesta(p).add(p.operacion + "Result", bien ? "1" : "0");
    }

    /** [0] bool, [1] message: sets the new password and unlocks the user. */
    private static Nodo unlockUser(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> u = usuario(datos, p.texto("userId"));
        String error = u == null ? "El usuario no existe" : incumpleReglas(datos, u, p.texto("newPassword"));
        if (error == null) cambiar(datos, u, p.texto("newPassword"));
        return Operaciones.respuesta(p).add(p.operacion + "Result", error == null).add("msg", error);
    }

    /** [0] "" when changed, else the reason. */
    private static Nodo updatePassword(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> u = usuario(datos, p.texto("User"));
        String error;
        if (u == null) error = "El usuario no existe";
        else if (!p.texto("con_ant").equals(String.valueOf(u.get("PASSWORD")))) error = "La contraseña actual no es correcta";
        else error = incumpleReglas(datos, u, p.texto("con_nue"));
        if (error == null) cambiar(datos, u, p.texto("con_nue"));
        return Operaciones.respuesta(p).add(p.operacion + "Result", error);
    }

    /** [0] date of the last change, MM/dd/yyyy HH:mm:ss ("" if never changed). */
    private static Nodo getLastDatePasswordChange(Datos datos, Peticion p) throws SQLException {
        Map<String, Object> u = usuario(datos, p.texto("username"));
        return Operaciones.respuesta(p).add(p.operacion + "Result", u == null ? null : u.get("FECHA_CAMBIO_PASSWORD"));
    }

    // ---------------------------------------------------------------- version and diagnostics

    /** Content of a file under .../actualizacion/ (version.txt and the apk); null if there is none. */
    static byte[] fichero(Datos datos, String ruta) throws SQLException {
        String nombre = ruta.substring(ruta.lastIndexOf('/') + 1);
        Map<String, Object> f = datos.fila("SELECT CONTENIDO FROM srv_actualizacion WHERE NOMBRE = ?", nombre);
        return f == null ? null : (byte[]) f.get("CONTENIDO");
    }

    /** Stores the zip the app sends; [0] true. */
    private static Nodo uploadLogAndSendByMail(Datos datos, Peticion p) throws SQLException {
        byte[] zip = Base64.getMimeDecoder().decode(p.texto("archivo"));
        datos.actualiza("INSERT INTO srv_log (FECHA, CLIENTE, NOMBRE, CONTENIDO) VALUES (?, ?, ?, ?)",
                Operaciones.ahora(), p.texto("customer"), p.texto("nombreArchivo"), zip);
        return Operaciones.respuesta(p).add(p.operacion + "Result", zip.length > 0);
    }
}
