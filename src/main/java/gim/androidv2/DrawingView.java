/*
 * Captures a handwritten signature for one or more work-order rows and saves it as a PNG per row,
 * optionally updating the client name and e-mail and sending the selected orders. The intent
 * extras fill static fields that the nested MyView reads to build each file name, so those extras
 * must be read before the layout is inflated. Saving goes through mostrarmensaje, which picks a
 * branch from the list extra, the customer checks, the order type and the signature type. The
 * e-mail path runs through a result launcher, then grabar_imagen_todos_list_id, then enviarOT. A
 * ViewModel callback on that path dismisses the progress dialog and finishes with RESULT_OK.
 */
package gim.androidv2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.businessentities.Hist_MantenBE;
import gim.androidv2.dataaccess.HIST_MANTENTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.DrawngViewViewModel;
import gim.androidv2.businessentities.MantenBE;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.ksoap2.serialization.SoapObject;

public class DrawingView extends ActivityGIM {
    /**
     * Tag passed to the logging helper as the class name.
     */
    protected final static String CLASS_NAME = " DrawingView";
    private final static Logger logger = LoggerFactory.getLogger();
    /**
     * Menu ids are offsets from Menu.FIRST, so CLEAR_ID sorts before SAVE_ID and ENVIAR_EMAIL_ID.
     */
    private static final int SAVE_ID = Menu.FIRST + 1;
    private static final int CLEAR_ID = Menu.FIRST + 0;
    private static final int ENVIAR_EMAIL_ID = Menu.FIRST + 2;
    /**
     * Values compared with the "TipoFirma" intent extra; a value matching neither constant still
     * saves the drawing through the last branch of mostrarmensaje.
     */
    static final int FIRMA_CLIENTE = 1;
    static final int FIRMA_OPERARIO = 2;
    /**
     * Static so MyView.saveBitmap can reach the inflated view, and shared by every instance of
     * this screen; onDestroy clears it only when it still points at this instance's view.
     */
    private static MyView mView;
    /**
     * Static because MyView's constructor and saveBitmap build the file name from it; the save
     * loops overwrite it with each row id, so it is left holding the id of the last row processed.
     */
    private static int m_nIdManten = 0;
    private static int m_TipoFirma = 0;
    /**
     * True while the canvas holds no loaded signature: reset to true in onCreate and clear, set to
     * false by onDraw once a stored bitmap is painted. onBackPressed only asks about saving while
     * it is true.
     */
    private static boolean mostrarMensajeSalir = true;
    MANTENTable mantenTable;
    EditText signatory;
    ActivityResultLauncher<Intent> requestSendEmailResultLauncher;
    /**
     * Cursor reused by the save branches; each query closes the previous cursor first, and
     * onDestroy closes the last one.
     */
    Cursor manten;
    private DrawngViewViewModel drawngViewViewModel;
    private AlertDialog progressDialog;
    private int m_Tipo = 0;
    private int m_Contrato = 0;
    private String m_date_sig = "";
    /**
     * Comma-separated row ids from the "List_IdManten" extra, normalised to "" when absent; an
     * empty value selects the single-order branches and hides the e-mail menu item.
     */
    private String m_List_IdManten = "";
    private String m_nomb_cliente = "";
    private String m_email = "";
    /**
     * Set only by the e-mail result, so grabar_imagen_todos_list_id also writes MAIL and the
     * returned client name; that method resets it afterwards.
     */
    private boolean sendEmail = false;

    public DrawingView() {
        // The table is created here but opened in init, so no query may run before onCreate.
        mantenTable = new MANTENTable(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostrarMensajeSalir = true;
        // Order matters: init opens the table, and getIntentsAndSetTitle sets the static id and
        // type before loadUI inflates MyView, whose constructor loads the existing signature file
        // for that id.
        init();
        getIntentsAndSetTitle();
        createSignaturesFolder();
        drawngViewViewModel = new ViewModelProvider(this).get(DrawngViewViewModel.class);
        // Fires when the send started by enviarOT completes; the flag is reset before closing so a
        // re-delivered true value is not handled twice.
        drawngViewViewModel.getFinish().observe(this, aBoolean -> {
            if (aBoolean) {
                drawngViewViewModel.setFinish(false);
                // progressDialog is null when the screen was recreated while sending.
                if (progressDialog != null)
                    progressDialog.dismiss();
                FunctionsUtil.showMessage(drawngViewViewModel.getMessage(), Toast.LENGTH_SHORT);
                salir();
            }
        });
        loadUI();
        // Result of ActSendEmail: with RESULT_OK and data, the returned name and e-mail are stored
        // on every listed order, the signature is saved for each, then the orders are sent.
        requestSendEmailResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // There are no request codes
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Bundle bundle = result.getData().getExtras();
                m_nomb_cliente = bundle.getString("m_nomb_cliente");
                m_email = bundle.getString("m_email");
                sendEmail = true;
                grabar_imagen_todos_list_id();
                enviarOT();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Same landscape lock as init, re-applied after a configuration change for these
        // customers.
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        // Compares against this instance's view so a newer instance that has already replaced the
        // static reference keeps it.
        if (mView == findViewById(R.id.classView))
            mView = null;
        super.onDestroy();
        if (manten != null)
            manten.close();
        if (mantenTable != null)
            mantenTable.close();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, SAVE_ID, 0, getString(R.string.str_grabar));
        menu.add(0, CLEAR_ID, 0, getString(R.string.str_limpiar));
        // The e-mail item needs the contact option on, no AWS, a non-empty id list and a signature
        // that is not the operator's.
        if ((ValoresGenerales.options.LL_contactocliente == 1) && !ValoresGenerales.options.AWS && !m_List_IdManten.equals("") && m_TipoFirma != FIRMA_OPERARIO) {
            menu.add(0, ENVIAR_EMAIL_ID, 0, getString(R.string.str_enviar_email));
        }
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return (super.onPrepareOptionsMenu(menu));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case SAVE_ID:
                mostrarmensaje();
                return true;
            case CLEAR_ID:
                // Resets strokes and drops any loaded bitmap; nothing on disk is removed.
                mView.clear();
                return true;
            case ENVIAR_EMAIL_ID:
                mostrarSendEmail();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onBackPressed() {
        if (mostrarMensajeSalir) {
            // Yes runs the normal save flow, Cancel keeps the screen open, No leaves without
            // saving.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.str_desea_guardar_imagen_antes_salir))
                    .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> mostrarmensaje())
                    .setNeutralButton(getString(R.string.msj_cancelar), (dialog, id) -> dialog.cancel())
                    .setNegativeButton(getString(R.string.msj_no), (dialog, id) -> finish())
                    .show();
        } else {
            finish();
        }
    }

    private void init() {
        if (ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Must precede loadUI, which reads NOMBRE_CLIENTE through this table.
        mantenTable.open();
    }

    private void getIntentsAndSetTitle() {
        Intent i = getIntent();
        m_nIdManten = i.getIntExtra("_IdManten", 0);
        m_TipoFirma = i.getIntExtra("TipoFirma", 0);
        m_Contrato = i.getIntExtra("m_Contrato", 0);
        m_Tipo = i.getIntExtra("m_Tipo", 0);
        m_date_sig = i.getStringExtra("m_date_sig");
        m_List_IdManten = i.getStringExtra("List_IdManten");
        // Normalised so later equals("") checks and idList never see null.
        if (m_List_IdManten == null)
            m_List_IdManten = "";
        //seteamos titulo de firma
        if (m_TipoFirma == FIRMA_OPERARIO) {
            setTitle(getString(R.string.str_firma_operario));
        } else if (ValoresGenerales.isCustomerCampomayor()) {
            setTitle(getString(R.string.str_firma_responsable_calidad));
        } else
            setTitle(getString(R.string.str_firma_cliente));
    }

    private void createSignaturesFolder() {
        try {
            File stdir = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS);
            // mkdirs returns false when the folder already exists, so only a new folder is logged
            // as created.
            boolean folderCreated = stdir.mkdirs();
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "createSignaturesFolder", null, logger, "Se intento crear carpeta firmas");
            if (folderCreated) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "createSignaturesFolder", logger, "EXT_STORAGE_DIRECTORY_FIRMAS creada");
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "createSignaturesFolder", null, logger, "No Se creo carpeta firmas");
        }
    }

    private void loadUI() {
        try {
            setContentView(R.layout.firma);
            mView = new MyView(getApplicationContext(), null);
            // Replaces the reference with the view inflated from the layout; saveBitmap captures
            // this view's drawing cache.
            mView = findViewById(R.id.classView);
            signatory = findViewById(R.id.signatory);

            // "TipoFirma" == 2 --> Mostrar firma del operario.
            if (m_TipoFirma == FIRMA_OPERARIO) {
                signatory.setVisibility(View.GONE);
            } else {
                // Pre-fills the signatory field with the name stored for the current row.
                String nomb_cliente = mantenTable.getColumnValue("NOMBRE_CLIENTE", m_nIdManten);
                signatory.setText(nomb_cliente);
            }
        } catch (Exception e) {
            FunctionsUtil.showMessage(getString(R.string.str_error_cargar_interfaz_usuario), Toast.LENGTH_LONG);
        }
    }

    private void mostrarSendEmail() {
        Intent ibuscar = new Intent(this, ActSendEmail.class);
        requestSendEmailResultLauncher.launch(ibuscar);
    }

    private void mostrarmensaje() {
        int id_manten = 0;
        // With a list of ids, Yes saves this signature and the name for every listed row, No saves
        // it only under the current id.
        if (!m_List_IdManten.equals("")) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.str_se_guardara_firma_para_las_ot_seleccioandas))
                    .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> {
                        grabar_imagen_todos_list_id();
                        finish();
                    })
                    .setNeutralButton(getString(R.string.msj_cancelar), (dialog, id) -> dialog.cancel())
                    .setNegativeButton(getString(R.string.msj_no), (dialog, id) -> {
                        mView.saveBitmap();
                        finish();
                    })
                    .show();
        } else if (ValoresGenerales.isCustomerSADES() && m_Tipo != MantenBE.OPENED_CORRECTIVE) {
            if (manten != null)
                manten.close();
            // DATE_SIG is escaped with sqlEscapeString; CONTRATO is an int, so quoting it keeps
            // the SQL well formed.
            manten = mantenTable.fetchWhere(" TANCAT = 1 AND DATE_SIG = " + DatabaseUtils.sqlEscapeString(String.valueOf(m_date_sig)) + " AND CONTRATO = '" + m_Contrato + "' " +
                    "AND TIPO != 5 ");
            manten.moveToFirst();
            StringBuilder nombreOtFirmaParaTodas = new StringBuilder();
            // With one matching row or none, only the current id is saved.
            if (manten.getCount() > 1) {
                for (int i = 0; i < manten.getCount(); i++) {
                    id_manten = manten.getInt(manten.getColumnIndex("_id"));
                    File file_todos = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + id_manten + "_" + m_TipoFirma + "_" + ValoresGenerales.beanUsuario.operario + ".png");
                    // Collects NMANTEN values of other rows that have no signature file yet, e.g.
                    // rows 10 and 11 lacking files give "10 , 11" in the prompt.
                    if ((!file_todos.exists()) && (m_nIdManten != id_manten)) {
                        if (nombreOtFirmaParaTodas.toString().equals("")) {
                            nombreOtFirmaParaTodas = new StringBuilder(manten.getString(manten.getColumnIndex("NMANTEN")));
                        } else {
                            nombreOtFirmaParaTodas.append(" , ").append(manten.getString(manten.getColumnIndex("NMANTEN")));
                        }
                    }
                    manten.moveToNext();
                }
                // When every other row already has a file, there is nothing to offer and only the
                // current id is saved.
                if (nombreOtFirmaParaTodas.toString().equals("")) {
                    mView.saveBitmap();
                    finish();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.str_desea_urilizar_adicionalmente_esta_firma) + " " + nombreOtFirmaParaTodas + "?")
                            .setPositiveButton(getString(R.string.msj_si), (dialog, id) -> {
                                grabar_imagen_todos();
                                finish();
                            })
                            .setNeutralButton(getString(R.string.msj_no), (dialog, id) -> {
                                mView.saveBitmap();
                                finish();
                            })
                            .setNegativeButton(getString(R.string.msj_cancelar), (dialog, id) -> dialog.cancel())
                            .show();
                }
            } else {
                mView.saveBitmap();
                finish();
            }
        } else if (m_TipoFirma == FIRMA_OPERARIO) {
            mView.saveBitmap();
            // The screen finishes right away while the history call runs on its own thread.
            sendMarkingOnlineAndSaveLocal();
            // Siempre retornaremos ok
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (m_TipoFirma == FIRMA_CLIENTE) {
            mView.saveBitmap();
            // Stores the typed name only after the image is written; an empty field leaves the
            // stored name unchanged.
            saveClientName();
            // Siempre retornaremos ok
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            mView.saveBitmap();
            finish();
        }
    }

    private void sendMarkingOnlineAndSaveLocal() {
        // Network work runs off the UI thread; the thread opens and closes its own MANTENTable
        // instance rather than using the activity's.
        new Thread(() -> {
            // Open my content Provider
            MANTENTable mantenTable = new MANTENTable(this);
            mantenTable.open();
            // Reads, through getID, the id passed to the web service and stored in the local
            // history row.
            int idin = mantenTable.getID(m_nIdManten);
            mantenTable.close();
            int result = 0;
            try {
                SoapObject objectSoap;
                objectSoap = WSManager.AddMaintenanceHistory(idin, 35, ValoresGenerales.beanUsuario.id, "Firma - Android", 0);
                if (objectSoap != null)
                    result = Integer.parseInt(objectSoap.getProperty(0).toString());
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "save", logger, e);
            }
            int finalResult = result;
            // Toasts and the local history insert run back on the UI thread, and only when the
            // result is positive.
            runOnUiThread(() -> {
                if (finalResult > 0) {
                    Toast.makeText(DrawingView.this, R.string.str_marcaje_enviado, Toast.LENGTH_LONG).show();

                    //Añadir dato en local
                    Hist_MantenBE bean = new Hist_MantenBE();
                    // The history row reuses the number returned by the service as its id, with
                    // the same action code 35 sent to the service.
                    bean.id = FunctionsUtil.safeInt(String.valueOf(finalResult), 0);
                    bean.idmanten = idin;
                    bean.accion = 35;
                    bean.usuario = ValoresGenerales.beanUsuario.operario;
                    bean.fecha = Calendar.getInstance();
                    bean.texto = "";
                    bean.id_estado_ot = 0;
                    bean.nombre_usuario = ValoresGenerales.beanUsuario.nombre;

                    // Open my content provider
                    HIST_MANTENTable table = new HIST_MANTENTable(DrawingView.this);
                    table.open();
                    table.create(bean, "");
                    table.close();

                    FunctionsUtil.showMessage(getString(R.string.str_marcaje_enviado), Toast.LENGTH_LONG);
                } else {
                    FunctionsUtil.showMessage(getString(R.string.str_error_inesperado) + getString(R.string.str_marcaje_no_enviado), Toast.LENGTH_LONG);
                }
            });
        }).start();
    }

    private void grabar_imagen_todos_list_id() {
        int id_manten;
        if (manten != null)
            manten.close();
        // idList keeps only numeric ids, so the IN clause holds integers.
        manten = mantenTable.fetchWhere(" _id in (" + idList(m_List_IdManten) + ") ");
        manten.moveToFirst();
        if (manten.getCount() > 0) {
            for (int i = 0; i < manten.getCount(); i++) {
                // m_nIdManten is moved to each row before saveBitmap because the file name is
                // built from it, giving one PNG per listed row.
                m_nIdManten = manten.getInt(manten.getColumnIndex("_id"));
                id_manten = m_nIdManten;
                if (sendEmail) {
                    mantenTable.updateValue(id_manten, "MAIL", m_email);
                    mantenTable.updateValue(m_nIdManten, "NOMBRE_CLIENTE", m_nomb_cliente);
                } else {
                    String str = signatory.getText().toString();
                    mantenTable.updateValue(m_nIdManten, "NOMBRE_CLIENTE", str);
                }
                File file_todos = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + m_nIdManten + "_" + m_TipoFirma + "_" + ValoresGenerales.beanUsuario.operario + ".png");
                // Both branches write the file, so an existing signature for the row is
                // overwritten.
                if (!file_todos.exists()) {
                    mView.saveBitmap();
                } else {
                    mView.saveBitmap();
                }
                manten.moveToNext();
            }
        }
        // Cleared so a later Yes on the save dialog writes the signatory field instead of the
        // e-mail values.
        sendEmail = false;
    }

    private void grabar_imagen_todos() {
        int id_manten;
        int idFirmado = m_nIdManten;
        StringBuilder nombreOtFirmaParaTodas = new StringBuilder();
        if (manten != null)
            manten.close();
        // Repeats the query from mostrarmensaje so the loop sees the same set of rows.
        manten = mantenTable.fetchWhere(" TANCAT = 1 AND DATE_SIG = " + DatabaseUtils.sqlEscapeString(String.valueOf(m_date_sig)) + " AND CONTRATO = '" + m_Contrato + "' " +
                "AND TIPO != 5 ");
        manten.moveToFirst();
        if (manten.getCount() > 0) {
            for (int i = 0; i < manten.getCount(); i++) {
                id_manten = manten.getInt(manten.getColumnIndex("_id"));
                // The signed row is always written; other rows are written only when they have no
                // file yet, so their existing signatures are kept.
                if (idFirmado == id_manten) {
                    m_nIdManten = id_manten;
                    mView.saveBitmap();
                } else {
                    m_nIdManten = id_manten;
                    File file_todos = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + m_nIdManten + "_" + m_TipoFirma + "_" + ValoresGenerales.beanUsuario.operario + ".png");
                    if (file_todos.exists()) {
                        if (nombreOtFirmaParaTodas.toString().equals("")) {
                            nombreOtFirmaParaTodas = new StringBuilder(m_nIdManten + "");
                        } else {
                            nombreOtFirmaParaTodas.append(", ").append(m_nIdManten);
                        }
                    } else {
                        mView.saveBitmap();
                    }
                }
                manten.moveToNext();
            }
        }
    }

    private void saveClientName() {
        String str = signatory.getText().toString();
        // An empty field leaves NOMBRE_CLIENTE unchanged.
        if (!str.equals("")) {
            ContentValues values = new ContentValues();
            values.put("NOMBRE_CLIENTE", str);
            mantenTable.update(m_nIdManten, values);
        }
    }

    private void enviarOT() {
        // Offline or without a list, the method returns before the progress dialog is created.
        if (!FunctionsUtil.isOnline()) {
            FunctionsUtil.showMessage(getText(R.string.str_no_internet).toString(),Toast.LENGTH_SHORT);
            return;
        }
        if(m_List_IdManten.equals(""))
            return;
        progressDialog = FunctionsUtil.progressDialog(this, getString(R.string.msj_por_favor_espere), getString(R.string.str_enviando));
        // The ViewModel sends the listed orders; its callback sets the finish flag that the
        // observer in onCreate handles.
        drawngViewViewModel.enviarOTSeleccionadas(MANTENTable.DATABASE_TABLE + "._id in( " + idList(m_List_IdManten) + ")", runnable -> drawngViewViewModel.setFinish(true));
    }

    /**
     * Splits on commas, trims, skips empty parts and parses each as long, dropping anything that
     * fails; e.g. "12, x,,7" gives "12,7", and input with no numbers gives "".
     */
    private static String idList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            String s = part.trim();
            if (s.isEmpty())
                continue;
            try {
                long v = Long.parseLong(s);
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(v);
            } catch (NumberFormatException ignored) {
            }
        }
        return sb.toString();
    }

    private void salir() {
        // Reports success to the caller before closing.
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * Drawing surface: strokes go into one Path, and a signature already saved for the current id
     * is loaded and painted on top.
     */
    public static class MyView extends View {
        private final Paint paint;
        private final Path path;
        private Bitmap mBitmap;

        public MyView(Context context, AttributeSet attrs) {
            super(context, attrs);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(5f);

            // decodeFile returns null when no file exists for this id, type and operator, so a new
            // signature starts blank.
            mBitmap = BitmapFactory.decodeFile(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + m_nIdManten + "_" + m_TipoFirma + "_" + ValoresGenerales.beanUsuario.operario + ".png");

            setBackgroundColor(Color.WHITE);
            path = new Path();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is drawn first, so a loaded bitmap is painted over any new strokes.
            canvas.drawPath(path, paint);
            if (mBitmap != null) {
                // Painting a stored signature marks it as already saved, so back press leaves
                // without asking.
                mostrarMensajeSalir = false;
                canvas.drawBitmap(mBitmap, 0, 0, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();

            // DOWN starts a new subpath and must return true so the view keeps getting the
            // gesture; MOVE and UP extend it with straight segments, and any other action is left
            // unhandled.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(eventX, eventY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(eventX, eventY);
                    break;
                default:
                    return false;
            }

            // Schedules a repaint.
            invalidate();
            return true;
        }

        public void clear() {
            mostrarMensajeSalir = true;
            path.reset();
            if (mBitmap != null) {
                // Recycled and cleared so onDraw stops painting it and back press asks again.
                mBitmap.recycle();
                mBitmap = null;
            }
            invalidate();
        }

        public void saveBitmap() {
            // Captures the static inflated view rather than this instance, and stores the capture
            // in mBitmap.
            View mView = DrawingView.mView;
            mView.setDrawingCacheEnabled(true);
            mView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            mBitmap = mView.getDrawingCache();
            // Example: id 42, signature type 1 and operator value 7 give "42_1_7.png" in the
            // signatures folder; the same name is read back by the constructor.
            String filename = ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS + m_nIdManten + "_" + m_TipoFirma + "_" + ValoresGenerales.beanUsuario.operario + ".png";
            File file = new File(filename);
            try {
                // createNewFile returns false for an existing file, which the stream below then
                // overwrites.
                boolean fileCreated = file.createNewFile();
                if (fileCreated) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "saveBitmap", logger, "EXT_STORAGE_DIRECTORY_FIRMAS creada");
                }
                FileOutputStream ostream = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    ostream.flush();
                } finally {
                    ostream.close();
                }
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "se grabo fima en : ", null, logger, filename);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, "firma realizada", "saveBitmap", logger, "se realizo la toma de firma correctamente");
            } catch (Exception e) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, this.getClass().getName(), "saveBitmap", logger, e);
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_saving_signature), Toast.LENGTH_LONG);
            }
        }
    }
}
