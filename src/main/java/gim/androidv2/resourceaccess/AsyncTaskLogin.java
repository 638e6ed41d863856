package gim.androidv2.resourceaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.code.microlog4android.Logger;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ListaOTOpcionesBE;
import gim.androidv2.businessentities.ListaOpcionesBE;
import gim.androidv2.businessentities.UsuarioBE;
import gim.androidv2.dataaccess.DatabaseHelper;
import gim.androidv2.dataaccess.LISTAOPCIONESTable;
import gim.androidv2.dataaccess.LISTAOTOPCIONESTable;
import gim.androidv2.dataaccess.USUARIOTable;
import gim.androidv2.preferencias.SesionAndroidPreferences;
import gim.androidv2.util.DAFIObject;
import gim.androidv2.util.FunctionsUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AsyncTaskLogin implements Runnable {
    /**
     * Nombre de la clase
     */
    private final String CLASS_NAME = "AsyncTaskLogin";

    /**
     * Nuevo login modo Offline.
     */
    public static final int MODE_OFFLINE = 0;

    /**
     * Nuevo login modo Online.
     */
    public static final int MODE_ONLINE = 1;


    /**
     * Código para indicar que la validación del usuario fue correcta.
     */
    public static final int CODE_OK = 0;

    /**
     * Código para indicar que el usuario no existe.
     */
    public static final int CODE_LOGIN_USER_ERROR = -1;

    /**
     * Código para indicar que las credenciales son incorrectas.
     */
    public static final int CODE_LOGIN_CREDENCIALES_ERROR = -1;

    /**
     * Código para indicar que la contraseña es incorrecta.
     */
    public static final int CODE_LOGIN_PASSWORD_ERROR = -3;

    /**
     * Código para indicar que no se ha leido el contrato.
     */
    public static final int CODE_LOGIN_ASK_EULA = -7;

    /**
     * Código para indicar que el usuario está dado de baja.
     */
    public static final int CODE_LOGIN_BAJA = -4;

    /**
     * Código para indicar que el usuario no está asociado a un operario.
     */
    public static final int CODE_LOGIN_NO_OPERARIO = -5;

    /**
     * Código para indicar que el operario está dado de baja.
     */
    public static final int CODE_LOGIN_OPER_BAJA = -6;

    /**
     * Código de error general
     */
    public static final int CODE_EXCEPTION_ERROR = -2;

    /**
     * Código para indicar que es necesario cambiar el password, porque no cumple con los lineamientos
     */
    public static final int CODE_CHANGE_PASSWORD = -8;

    public static final int REMAIN_TRYS_FIBRATEL = -13;

    public static final int USER_TIME_FIBRATEL = -14;

    public static final int UNBLOCKED_USER_FIBRATEL = -12;

    public static final int AUTH_INVALIDA_CODE = -10;

    public static final int AUTH_NO_CODE = -9;

    public static final int USER_NO_EMAIL_MSAL = -15;

    public static final int USER_NO_CENTER = -11;

    /**
     * La implementación de la interfaz que implementa la llamada via callback.
     */
    ILoginConnectionCallbacks interfaceLogin;

    /**
     * Objeto para el manejador de logs.
     */
    Logger logger;

    /**
     * Dialogo que muestra el progreso de la validación del usuario y contraseña.
     */
    private AlertDialog progressDialog;

    /**
     * Clave del usuario tecleado
     */
    String user;

    /**
     * Clave del password tecleado
     */
    String pass;
    /**
     * Codigo con el que se autentica el usuario
     */
    String code;

    /**
     * IP del teléfono para autenticación
     */
    String ip;

    /**
     * Mensaje de error general
     */
    String errorMessage = "";

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Iteraciones de PBKDF2 para la clave guardada para el modo offline.
     */
    private static final int PASSWORD_HASH_ITERATIONS = 100000;

    /**
     * Constructor por defecto de este AsyncTask.
     *
     * @param pContext    El contexto.
     * @param pDelegate   La implementación para el callback en este AsynctTask.
     * @param pLogger     El manejador del log de eventos de esta opción.
     * @param pUserName   Almacena en nombre del usuario tecleado.
     * @param pPassword   Almacena la clave del password tecleado
     * @param pCaptchaRes Almacena el codigo captcha para identificar al usuario.
     */
    public AsyncTaskLogin(Context pContext,
                          ILoginConnectionCallbacks pDelegate,
                          Logger pLogger,
                          AlertDialog pDialog,
                          String pUserName,
                          String pPassword,
                          String pCaptchaRes,
                          String pIPDevice) {

        this.logger = pLogger;
        this.interfaceLogin = pDelegate;
        this.progressDialog = pDialog;
        this.context = pContext;
        this.user = pUserName;
        this.pass = pPassword;
        this.code = pCaptchaRes;
        this.ip = pIPDevice;
    }

    protected void preExecute() {
        handler.post(() -> this.progressDialog = FunctionsUtil.progressDialog(
                this.context,
                this.context.getString(R.string.msj_por_favor_espere),
                this.context.getString(R.string.msj_validando_usuario)
        ));
    }

    @Override
    public void run() {

        preExecute();

        JSONObject jsResultado = null;
        ValoresGenerales.sharedPrefs.edit().putString("id_desactivacion_filtro", "1").apply();
        ValoresGenerales.primera_sincronizacion = false;

        try {
            if (ValoresGenerales.modoOffline) {
                Log.d("AsyncTaskLogin", "modoOffline");
                jsResultado = loginOffline();
                jsResultado.put("mode", MODE_OFFLINE);
            } else {
                jsResultado = loginOnline();
                jsResultado.put("mode", MODE_ONLINE);
            }

            if (jsResultado.getInt("resultado") == CODE_OK) {
                FunctionsUtil.contadorDeRegistros(context);
            }

        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "doInBackground", logger, "Error: " + ex);
            try {
                jsResultado = new JSONObject();
                String message = errorMessage.isEmpty() ? ex.getMessage() : errorMessage;
                jsResultado.put("mensaje", message);
                //algo salco mal y lo regreso como exception
                jsResultado.put("resultado", CODE_EXCEPTION_ERROR);
                jsResultado.put("mode", MODE_ONLINE);

            } catch (JSONException e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "doInBackground", logger, "JSONException: " + e);
            }

        }


        String finalJsResultado = jsResultado.toString();

        // Ejecutar en hilo principal
        handler.post(() -> {
            // Ejecutar en hilo principal
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            interfaceLogin.onUserPassReceived(finalJsResultado);
        });
    }

    /**
     * Encuentra el nombre de la base de datos para el usuario proporcionado.
     * Este método utiliza una expresión regular para buscar bases de datos que coincidan con el patrón de nombre de usuario.
     *
     * @param name El nombre de usuario a buscar.
     * @return El nombre de la base de datos si se encuentra, de lo contrario, null.
     */
    private String findUserDatabase(String name) {
        String[] dbList = context.databaseList(); // Obtiene la lista de bases de datos.
        String databaseName = null;

        // Itera sobre la lista de bases de datos para encontrar una que coincida con el nombre de usuario.
        for (int i = 0; databaseName == null && i < dbList.length; i++) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, AsyncTaskLogin.class.getName(), "getWorkerIdFromDatabaseName", logger, "dbList[i]: " + dbList[i]);

            // Patrón de expresión regular para encontrar bases de datos que coincidan con el nombre de usuario.
            String REGEXP_USER_DATABASE_PATTERN = "gim_database_(.+)_(\\d+)";
            // Compila el patrón de expresión regular.
            Pattern expression = Pattern.compile(REGEXP_USER_DATABASE_PATTERN);
            // Crea un objeto Matcher para realizar la coincidencia de patrones.
            Matcher matcher = expression.matcher(dbList[i]);

            // Verifica si el nombre de la base de datos coincide con el patrón.
            if (matcher.matches()) {
                if (name.equals(matcher.group(1))) { // Si el nombre coincide, se considera el usuario encontrado.
                    databaseName = dbList[i]; // Asigna el nombre de la base de datos encontrada.
                }
            }
        }
        return databaseName;
    }

    /**
     * Extrae el ID del trabajador de un nombre de base de datos específico.
     * Este método utiliza una expresión regular para extraer el ID del trabajador del nombre de la base de datos.
     *
     * @param dbName El nombre de la base de datos.
     * @return El ID del trabajador si se puede extraer, de lo contrario, 0.
     */
    private int getWorkerIdFromDatabaseName(String dbName) {
        int result = 0;

        if (dbName != null) {
            // Patrón de expresión regular para extraer el ID del trabajador del nombre de la base de datos.
            String REGEXP_USER_DATABASE_PATTERN = "gim_database_(.+)_(\\d+)";
            // Compila el patrón de expresión regular.
            Pattern expression = Pattern.compile(REGEXP_USER_DATABASE_PATTERN);
            // Crea un objeto Matcher para realizar la coincidencia de patrones.
            Matcher matcher = expression.matcher(dbName);

            if (matcher.matches()) {
                // Obtiene el grupo de captura que contiene el ID del trabajador.
                String workerId = matcher.group(2);
                if (workerId != null) {
                    return Integer.parseInt(workerId); // Devuelve el ID del trabajador.
                }
            }

        }
        return result;
    }


    /**
     * Realizamos el Login Offline
     *
     * @return JSONObject resultado del Login Offline
     * @throws Exception
     */
    private JSONObject loginOffline() throws Exception {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, AsyncTaskLogin.class.getName(), "loginOffline", logger);
        JSONObject jsResultado = new JSONObject();

        // Obtiene el operario desde el nombre de la base de datos del usuario, independientemente del centro
        ValoresGenerales.DATABASE_NAME = findUserDatabase(user);
        int operario = getWorkerIdFromDatabaseName(ValoresGenerales.DATABASE_NAME);

        if (operario > 0) {
            USUARIOTable usuarioTable = new USUARIOTable(context);
            usuarioTable.open();

            ContentValues values = new ContentValues();
            values.put("USER", user);
            values.put("PASSWORD", getStoredFormPassword(usuarioTable, operario));
            values.put("OPERARIO", operario);

            // Ejecutando la consulta para obtener el usuario correspondiente a los datos proporcionados.
            Cursor usuarioCursor = usuarioTable.fetch(values);
            if (FunctionsUtil.cursorHasData(usuarioCursor)) {
                int nRegistros = usuarioCursor.getCount();
                if (nRegistros > 1) {//Error: cursor size has to be one
                    // Obtenemos el indice de la columna del identificador de la tabla usuario
                    int columnIndex = usuarioCursor.getColumnIndex("_id");
                    // Iterar sobre el cursor que tiene por lo menos dos elemento para eliminar todos excepto uno
                    for (int i = 1; i < usuarioCursor.getCount(); i++) {
                        // Obtenemos el identificador de unico del registro
                        int u_id = usuarioCursor.getInt(columnIndex);
                        // Eliminamos el registro correspondiente al identificador
                        usuarioTable.deleteUnique(u_id);
                        // Nos movemos al siguiente registro dentro del cursor
                        usuarioCursor.moveToNext();
                    }
                    // Regresamos nuevamente al primer registro
                    usuarioCursor.moveToFirst();
                    // Asignamos el valor de un registro unico dentro del cursor despues de borrado todos
                    nRegistros = 1;
                }

                if (nRegistros > 0) {

                    ValoresGenerales.beanUsuario = new UsuarioBE(usuarioCursor);
                    ValoresGenerales.options = loadOptions();

                    jsResultado.put("mensaje", "");
                    jsResultado.put("resultado", 0);
                } else {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, AsyncTaskLogin.class.getName(), "loginOffline", logger, "NO SE ENCONTRO NINGUN REGISTRO CON " +
                            "USUARIO," +
                            " CONTRASEÑA E IDOPERARIO IGUALES A LA BUSQUEDA");


                    jsResultado.put("mensaje", ValoresGenerales.appContext.getString(R.string.str_password_incorrecto));
                    jsResultado.put("resultado", CODE_LOGIN_USER_ERROR);
                }
                usuarioCursor.close();
            } else {
                jsResultado.put("mensaje", ValoresGenerales.appContext.getString(R.string.str_password_incorrecto));
                jsResultado.put("resultado", CODE_LOGIN_PASSWORD_ERROR);
                if (usuarioCursor != null) {
                    usuarioCursor.close();
                }
            }

            usuarioTable.close();
        } else {
            jsResultado.put("mensaje", ValoresGenerales.appContext.getString(R.string.str_no_existe_operario_local));
            jsResultado.put("resultado", CODE_LOGIN_CREDENCIALES_ERROR);
        }

        return jsResultado;
    }

    /**
     * Realiza el login Online
     *
     * @return JSONOBject Resultado del login
     * @throws Exception Manejo de errores
     */
    private JSONObject loginOnline() throws Exception {

        Log.d("AsyncTaskLogin", "loginOnline");
        SoapObject resultado = WSManager.ValidateUserAndWS(user, pass, code, ip);
        int errorCode = WSManager.validateFieldInt(resultado, 0);
        String errorMsg = WSManager.validateFieldString(resultado, 2);
        JSONObject jsonObject = new JSONObject();
        if (errorCode < 0) {
            // Traduce el código del servidor al código de resultado local
            switch (errorCode) {
                case -9: //"Usuario sin centro asignado en GMAO"
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", USER_NO_CENTER);
                    break;

                case -8://"Código de autenticación inválida";
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", AUTH_INVALIDA_CODE);
                    break;

                case -7://"No se especifico el código de verificación de autenticación en dos pasos"
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", AUTH_NO_CODE);
                    break;

                case -6: //"Es necesario cambiar el password"
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", CODE_CHANGE_PASSWORD);
                    break;

                case -2: // Usuario dado de baja
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", CODE_LOGIN_BAJA);
                    break;

                case -3: // El usuario no está asociado a un operario
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", CODE_LOGIN_NO_OPERARIO);
                    break;

                case -4: // El operario asociado al usuario está dado de baja
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", CODE_LOGIN_OPER_BAJA);
                    break;

                case -5: // Contrato pendiente de aceptar
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", CODE_LOGIN_ASK_EULA);
                    break;

                case REMAIN_TRYS_FIBRATEL: // No se completaron los intentos de autenticación
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", REMAIN_TRYS_FIBRATEL);
                    break;

                case USER_TIME_FIBRATEL: // Usuario aún no se encuentra desbloqueado
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", USER_TIME_FIBRATEL);
                    break;

                case UNBLOCKED_USER_FIBRATEL: // Usuario desbloqueado
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", UNBLOCKED_USER_FIBRATEL);
                    break;

                case USER_NO_EMAIL_MSAL: // Usuario no se encuentra registrado en MSAL
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", USER_NO_EMAIL_MSAL);
                    break;

                default:
                    jsonObject.put("mensaje", errorMsg);
                    jsonObject.put("resultado", CODE_LOGIN_PASSWORD_ERROR);
                    break;
            }

            return jsonObject;

        } else if (errorCode == CODE_OK) {
            // Usuario no existe
            jsonObject.put("mensaje", errorMsg);
            jsonObject.put("resultado", CODE_LOGIN_USER_ERROR);

            return jsonObject;
        }


        // registrar URL del server
        String url = WSManager.validateFieldString(resultado, 3);
        if (!url.equals("")) {
            ValoresGenerales.sharedPrefs.edit().putString("pref_web_service", url).apply();
            // Coloca la URL de actualizacion a partir de la del webservice.
            ValoresGenerales.sharedPrefs.edit().putString("pref_web_actualizacion", url.toLowerCase().replace("pdawebservice.asmx", "actualizacion/version.txt")).apply();

            String customer = FunctionsUtil.customer(url);
            if (customer.equals("")) {
                //algo salco mal
                jsonObject.put("mensaje", "Error al validar el Webservice");
                jsonObject.put("resultado", CODE_EXCEPTION_ERROR);
                return jsonObject;
            }
        }


        resultado = WSManager.ValidateUser(user, pass, "");
        errorCode = WSManager.validateFieldInt(resultado, 0);
        errorMsg = WSManager.validateFieldString(resultado, 2);

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, AsyncTaskLogin.class.getName(), "loginOnline", logger, "WSManager.ValidateUser mensaje: " + errorMsg);

        JSONObject jsonResult = new JSONObject();
        if (errorCode < 0) { // Error al validar el Webservice
            jsonResult.put("mensaje", errorMsg);
            jsonResult.put("resultado", CODE_LOGIN_PASSWORD_ERROR);
            return jsonResult;

        } else if (errorCode == CODE_OK) { // Usuario no existe
            jsonResult.put("mensaje", errorMsg);
            jsonResult.put("resultado", CODE_LOGIN_USER_ERROR);
            return jsonResult;
        }

        errorMessage = errorMsg;

        if (resultado != null) {

            SoapObject respUsu = (SoapObject) resultado.getProperty(4);

            ValoresGenerales.beanUsuario = new UsuarioBE(respUsu);
            ValoresGenerales.DATABASE_NAME = DatabaseHelper.generateDatabaseName(ValoresGenerales.beanUsuario);

            saveUser(ValoresGenerales.beanUsuario);

            ValoresGenerales.options = new ListaOTOpcionesBE(respUsu);

            saveOptions(ValoresGenerales.options);

            String mpcione = WSManager.validateFieldString(respUsu, 14);
            saveMenuOptions(mpcione);
            // Inicializar Datos para actividad.
            if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR()
                    || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM()) {
                // OBTENER EL PERIODO DE CIERRE DE DAFI
                try {
                    DAFIObject.PERIODO_CIERRE = WSManager.getPeriodoCierre();
                    if (resultado.getPropertyCount() > 5) {// Para evitar una ArrayIndexOutOfBoundsException si el Soap no devuelve el FEC_INI y MIN_INI
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, AsyncTaskLogin.class.getName(), "loginOnline", logger, "Inicializando SesionAndroidPreferences");
                        SoapPrimitive FEC_INI = (SoapPrimitive) resultado.getProperty(5);
                        SesionAndroidPreferences prefs = new SesionAndroidPreferences(context);
                        prefs.putString("FEC_INI", FEC_INI.toString());
                        prefs.putInt("MIN_INI", WSManager.validateFieldInt(resultado, 6));
                        prefs.putInt("USUARIO", ValoresGenerales.beanUsuario.id);
                    }
                } catch (Exception er) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "AsyncTaskLogin", "loginOnline", logger, "No existe fec_ini y min_ini" + er);
                }

            }

            jsonObject.put("mensaje", "");
            jsonObject.put("resultado", CODE_OK);

        }

        return jsonObject;
    }

    /**
     * Obtiene el cursor con las opciones cargadas y obtiene el bean.
     */
    private ListaOTOpcionesBE loadOptions() {

        LISTAOTOPCIONESTable listaOTOpcionesTable = new LISTAOTOPCIONESTable(context);
        ListaOTOpcionesBE bean = null;

        listaOTOpcionesTable.open();
        Cursor cursor = listaOTOpcionesTable.fetch();

        if (cursor != null) {
            cursor.moveToFirst();
            bean = new ListaOTOpcionesBE(cursor);
            cursor.close();
        }

        listaOTOpcionesTable.close();
        return bean;
    }

    /**
     * Guarda las opciones
     *
     * @param bean Objeto que contiene las opciones a guardar.
     */
    private void saveOptions(ListaOTOpcionesBE bean) {

        if (bean != null) {
            LISTAOTOPCIONESTable listaOTOpcionesTable = new LISTAOTOPCIONESTable(context);
            int id = 0;

            listaOTOpcionesTable.open();
            Cursor cFetch = listaOTOpcionesTable.fetch();

            if (cFetch != null) {
                cFetch.moveToFirst();

                if (cFetch.getCount() > 1) {//Error: cursor size has to be one
                    listaOTOpcionesTable.deleteAll();
                } else if (cFetch.getCount() > 0) {
                    // nos posicionamos en el registro del perfil
                    int indexColumn = cFetch.getColumnIndex("_id");
                    // obtenemos el valor del registro del perfil
                    id = cFetch.getInt(indexColumn);
                }

                if (id > 0) {//actualizar
                    listaOTOpcionesTable.update(id, bean.getContentValues());
                } else {//insertar
                    listaOTOpcionesTable.insert(bean.getContentValues());
                }
                //cerramos el cursor, permitiendo nuevas iteraciones
                cFetch.close();
            }
            listaOTOpcionesTable.close();
        }
    }

    /**
     * Guarda las opciones del menu principal.
     *
     * @param mpcione Representa las opciones de menu.
     */
    private void saveMenuOptions(String mpcione) {

        if (!mpcione.isEmpty()) {

            LISTAOPCIONESTable listaOpcionesTable = new LISTAOPCIONESTable(context);
            listaOpcionesTable.open();
            String[] opcionesMenu = mpcione.split(",");

            // Remover todas las opciones para cargarlas nuevamente.
            listaOpcionesTable.deleteAll();

            ListaOpcionesBE listaOpcionBE;

            for (String item : opcionesMenu) {

                String[] opcion = item.split(";");

                String nomcionc = opcion[0];
                String rutaicon = opcion[1];
                int tipoOpcion = Integer.parseInt(opcion[2]);
                FunctionsUtil.registraVariablesTextoOpcion(tipoOpcion);

                listaOpcionBE = new ListaOpcionesBE(tipoOpcion, nomcionc, rutaicon);

                //operaciones para insertar la opcion
                listaOpcionesTable.insert(listaOpcionBE.getContentValues());
            }

            // Cerrar database.
            listaOpcionesTable.close();

        }
    }

    /**
     * Guarda el usuario logueado
     *
     * @param usuario Usuario a almacenar en bd.
     */
    private void saveUser(UsuarioBE usuario) {

        USUARIOTable usuarioTable = new USUARIOTable(context);
        int id = 0;

        usuarioTable.open();
        Cursor cFetch = usuarioTable.fetch();

        if (cFetch != null) {
            cFetch.moveToFirst();

            // Obtenemos el indice de la columna del identificador de la tabla usuario
            int columnIndex = cFetch.getColumnIndex("_id");
            int nRegistros = cFetch.getCount();
            if (nRegistros > 1) {//Error: cursor size has to be one
                // Iterar sobre el cursor que tiene por lo menos dos elemento para eliminar todos excepto uno
                for (int i = 1; i < cFetch.getCount(); i++) {
                    // Obtenemos el identificador de unico del registro
                    int u_id = cFetch.getInt(columnIndex);
                    // Eliminamos el registro correspondiente al identificador
                    usuarioTable.deleteUnique(u_id);
                    logger.debug(String.format("_id a de usuarios repetidos %d", u_id));
                    // Nos movemos al siguiente registro dentro del cursor
                    cFetch.moveToNext();
                }
                // Nos posicionamos en el último registro, el único que permanece
                cFetch.moveToLast();
            }

            if (cFetch.getCount() > 0) {
                // nos posicionamos en el registro del perfil
                int indexColumn = cFetch.getColumnIndex("_id");
                // obtenemos el valor del registro del perfil
                id = cFetch.getInt(indexColumn);
            }

            // Generar hash password del usuario, con una sal nueva.
            usuario.password = getPBKDF2SecurePassword(null);

            if (id > 0) {//actualizar
                usuarioTable.update(id, usuario.getContentValues());
            } else {//insertar
                usuarioTable.insert(usuario.getContentValues());
            }
            //cerramos el cursor, permitiendo nuevas iteraciones
            cFetch.close();
        }
        usuarioTable.close();
    }

    /**
     * La clave tecleada en la forma de la guardada para el usuario y el operario: PBKDF2 con la sal
     * de la guardada ("sal:hash"), o SHA-512 sin sal si la guardó una versión anterior, hasta que
     * el siguiente login online la guarde con sal.
     */
    private String getStoredFormPassword(USUARIOTable usuarioTable, int operario) {
        ContentValues values = new ContentValues();
        values.put("USER", user);
        values.put("OPERARIO", operario);
        Cursor cursor = usuarioTable.fetch(values);
        String stored = FunctionsUtil.cursorHasData(cursor) ? FunctionsUtil.safeCursorGetValue(cursor, "PASSWORD") : "";
        if (cursor != null) {
            cursor.close();
        }
        return stored.contains(":") ? getPBKDF2SecurePassword(stored.split(":")[0]) : getSHA_512SecurePassword();
    }

    /**
     * PBKDF2 (HMAC-SHA1) de la clave con la sal dada, o con una sal aleatoria nueva si es null,
     * como "sal:hash" en hexadecimal.
     */
    private String getPBKDF2SecurePassword(String salt) {
        try {
            if (salt == null) {
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                salt = String.format("%032x", new BigInteger(1, random));
            }
            PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), PASSWORD_HASH_ITERATIONS, 160);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + ":" + String.format("%040x", new BigInteger(1, hash));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getSHA_512SecurePassword() {
        String generatedPassword = null;
        try {
            // Create MessageDigest instance for SHA-512
            MessageDigest md = MessageDigest.getInstance("SHA-512");

            // Add password bytes to digest
            byte[] bytes = md.digest(pass.getBytes(StandardCharsets.UTF_8));

            // Get the hash's bytes
            // This bytes[] has bytes in decimal format;
            // Form it into hexadecimal format
            StringBuilder sb = new StringBuilder();

            for (byte aByte : bytes) {
                sb.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
            }


            // Get complete hashed password in hex format
            generatedPassword = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generatedPassword;
    }
}
