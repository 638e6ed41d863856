/*
 * Lists the survey answers stored for one parent record and lets the user add or remove them. The
 * parent id comes from the launching intent. Answers are added by launching ActArbol with filter
 * extras and inserting the picked entry in the result callback. They are removed by tapping a list
 * row and confirming. Every change reloads the list, which also rebuilds selectedAnswerIds from
 * the stored rows so the duplicate check matches the table. The table is opened in onCreate and
 * closed in onDestroy, and the screen is left only through the finish path, returning RESULT_OK.
 */
package gim.androidv2;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import gim.androidv2.dataaccess.DataTableGIM;
import gim.androidv2.dataaccess.ENCUESTA_EPIS_MANTENTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
    Activity that allows to associate survey answers to something
 */
public class ActSurvey extends ActivityGIM
{
    ListView lvAnswers;

    // ACCESO DATOS
    private DataTableGIM answersTable = null;
    // DATOS
    private int parentRowId = -1;
    /**
     * Column names are fixed in initFromIntent; the parent column filters the fetch and is written
     * into each inserted row.
     */
    private String parentRowIdColumnName = null;
    private String answerTextColumnName = null;
    private String answerIdColumnName = null;
    /**
     * Raw filter string from the intent, read in onClickBtnAdd as semicolon-separated key,value
     * pairs.
     */
    private String surveyFilter = null;
    /**
     * Answer ids of the listed answers, used to reject a second insert of the same id.
     */
    private List<Integer> selectedAnswerIds = null;
    /**
     * Registered in onCreate, since a launcher has to be registered before the activity is
     * started; onClickBtnAdd launches it.
     */
    ActivityResultLauncher<Intent> requestArbolResultLauncher;



    @Override
    protected void bindControls()
    {
        this.lvAnswers= findViewById(R.id.lvAnswers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey);

        bindControls();
        super.setTitle(R.string.str_IPE_survey);

        requestArbolResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A result without data is ignored whatever its result code.
                    if(result.getData() == null) return;
                    Bundle bRequest = result.getData().getExtras();
                    if(RESULT_OK == result.getResultCode())
                    {
                        // The id travels as a string extra, so a non-numeric value makes this
                        // constructor throw NumberFormatException.
                        Integer idSelected = new Integer(bRequest.getString("SelectedArbolId"));
                        String descripSelected = (bRequest.getString("SelectedDescrip"));
                        // The check only covers ids tracked in selectedAnswerIds, which is
                        // filled from the stored answers each time the list loads.
                        if(!selectedAnswerIds.contains(idSelected) )
                        {
                            ContentValues data = new ContentValues();
                            data.put(parentRowIdColumnName, parentRowId);
                            data.put(answerIdColumnName, idSelected);
                            data.put(answerTextColumnName, descripSelected);

                            // The id is tracked only after a successful insert, and the reload
                            // that follows rebuilds the list from the table anyway.
                            if(addAnswer(data))
                            {
                                this.selectedAnswerIds.add(idSelected);
                                loadAnswers();
                            }
                        }
                        else {
                            // Example: for a picked description Pump, the message is the localized
                            // prefix followed by 'Pump' in quotes.
                            String format = "%s '%s'";
                            String formatted = String.format(format, ValoresGenerales.appContext.getString(R.string.str_ya_existe_entrada_para), descripSelected);
                            FunctionsUtil.showMessageActivity(formatted, this);

                        }

                    }
                }
        );


        try
        {
            // Created before initFromIntent and loadAnswers, because both the result callback and
            // loadAnswers use it.
            this.selectedAnswerIds = new ArrayList<>();

            initFromIntent();

            this.lvAnswers.setClickable(true);

            // Tapping a row starts deletion; the item at a position is the adapter's cursor moved
            // to that row.
            this.lvAnswers.setOnItemClickListener((adapterView, view, position, l) -> onDeleteAnswer((Cursor) lvAnswers.getItemAtPosition(position)));

            // prepare data table
            this.answersTable = new ENCUESTA_EPIS_MANTENTable(this);
            // Opened before loadAnswers, which fetches through it; any exception in this block is
            // only printed, which leaves the list empty.
            this.answersTable.open();
            loadAnswers();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The table is still null when onCreate failed before creating it.
        if(this.answersTable != null)
        {
            this.answersTable.close();
        }
    }
    /**
     * The empty body makes the back button do nothing, so the screen closes only through exit().
     */
    @Override public void onBackPressed() {}

    //region GUI

    /**
     * Callback executed when the user clicks over the add button
     */
    public void onClickBtnAdd(View v)
    {
        // add survey question
        Intent intent = new Intent(this, ActArbol.class);

        // FILL BUNDLE
        if(this.surveyFilter != null && !this.surveyFilter.isEmpty())
        {
            // Example: 'A,1;B,2' adds extras A="1" and B="2"; every entry needs a comma, because
            // parts[1] is read unconditionally.
            String[] filters = surveyFilter.split(";");
            for(String filter : filters)
            {
                String[] parts = filter.split(",");
                intent.putExtra(parts[0], parts[1]);
            }
        }

        // set extra survey parameter
        intent.putExtra("TipoArbol", "encuesta");
        // TipoArbol is put after the filters, so a filter with that key is overwritten.
        requestArbolResultLauncher.launch(intent);
        
    }

    /**
     * Callback executed when the user clicks over the finish button
     */
    public void onClickFinish(View v)
    {
        // if no data show alert
        if(this.selectedAnswerIds.size()<1)
        {
            // With no answers the user must confirm leaving; choosing no keeps the screen open.
            String message = ValoresGenerales.appContext.getString(R.string.str_no_IPE_answers_selected);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(message)
                    .setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) -> exit() )
                    .setNegativeButton(getString(R.string.msj_no), null);
            alert.show();
        }
        else
        {
            exit();
        }
    }

    private void exit()
    {
        // RESULT_OK is returned whether or not any answers were chosen.
        this.setResult(RESULT_OK);
        this.finish();
    }

    private void onDeleteAnswer(Cursor selected)
    {
        // get selected row id
        int rowId = -1;
        // A null cursor, or a row id of zero or less, ends the method without showing a dialog.
        if(selected != null)
        {
            int idx = selected.getColumnIndex("_id");
            rowId = selected.getInt(idx);
        }

        // handle no select
        if(rowId <= 0) {
            return;
        }

        // get answer text and build message
        String descrip = selected.getString(selected.getColumnIndex(this.answerTextColumnName));
        String message = getString(R.string.str_delete_item_question, descrip);

        // Copied into an effectively final local so the dialog lambda can capture it.
        int finalRowId = rowId;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message)
                .setPositiveButton(getString(R.string.msj_si), (dialogInterface, i) ->{
                    // delete answer
                    if(removeAnswer(finalRowId))
                    {
                        // The cursor is still on the tapped row here because the reload happens
                        // afterwards; boxing to Integer makes remove pick remove(Object), so the
                        // id value is removed and not the element at that index.
                        Integer int_Nou_Manten = selected.getInt(selected.getColumnIndex(this.answerIdColumnName));
                        this.selectedAnswerIds.remove(int_Nou_Manten);
                        loadAnswers();
                    }
                } )
                .setNegativeButton(getString(R.string.msj_no), null);
        alert.show();
    }

    //endregion

    /**
        Query answers related to the parent record and display them on the ListView
     */
    private void loadAnswers()
    {
        try
        {
            // fetch data
            ContentValues filters = new ContentValues();
            // Only rows whose parent column equals parentRowId are fetched; with the default of -1
            // the filter uses -1.
            filters.put(this.parentRowIdColumnName, this.parentRowId);
            Cursor c = this.answersTable.fetch(filters);

            // setup adapter
            if(c!=null)
            {
                // Cleared and refilled from the fetched rows, so after each load the duplicate
                // check matches the table.
                this.selectedAnswerIds.clear();
                int idIdx = c.getColumnIndex(this.answerIdColumnName);
                for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
                {
                    this.selectedAnswerIds.add(c.getInt(idIdx));
                }
                // The loop leaves the cursor after the last row, so it is rewound before the
                // adapter reads it.
                c.moveToFirst();

                // setup adapter
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.listoperacompanante, c, new String[]{this.answerTextColumnName},
                        new int[]{R.id.lblLaNombre}, 0);

                // The new adapter is attached before the old one's cursor is released;
                // changeCursor(null) closes the previous cursor.
                SimpleCursorAdapter oldAdapter = (SimpleCursorAdapter) this.lvAnswers.getAdapter();
                this.lvAnswers.setAdapter(adapter);
                if(oldAdapter != null)
                {
                    oldAdapter.changeCursor(null);
                }
                FunctionsUtil.setListViewHeightBasedOnChildren(this.lvAnswers, 0);
            }
        }
        catch(Exception e)
        {
            // Failures are logged and shown as a long toast instead of being thrown on.
            logger.debug(FunctionsUtil.getExceptionInfoToLog(e));
            FunctionsUtil.showMessage(getString(R.string.str_error) + "  " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
        Add answer to DB
     */
    private boolean addAnswer(ContentValues vals)
    {
        boolean inserted = false;
        if(this.answersTable != null)
        {
            // A return value above -1 counts as inserted; without a table the method reports
            // false.
            inserted = (this.answersTable.insert(vals) > -1);
        }
        return inserted;
    }

    /**
        Remove answer from DB
     */
    private boolean removeAnswer(int rowId)
    {
        boolean deleted = false;
        if(this.answersTable != null)
        {
            deleted = this.answersTable.deleteUnique(rowId);
        }
        return deleted;
    }

    //region ACTIVITY INIT
    private void initFromIntent()
    {
        Intent intent = getIntent();

        // data
        this.parentRowId = intent.getIntExtra("parentRowId", -1);

        // table schema
        this.parentRowIdColumnName = "NOU_MANTEN";
        this.answerTextColumnName = "TEXTO";
        this.answerIdColumnName = "ID_ENCUESTA";

        // default filter
        this.surveyFilter = intent.getStringExtra("surveyFilter");

        // question to present the user in order to enter answers
        String question = intent.getStringExtra("title");
        // A null or empty title falls back to the default survey prompt.
        if(question == null || question.isEmpty())
        {
            question = ValoresGenerales.appContext.getString(R.string.str_select_survey);
        }
        setQuestion(question);
    }

    private void setQuestion(String question)
    {
        TextView lblQuestion = findViewById(R.id.lblTitle);
        lblQuestion.setText(question);
    }
    //endregion
}
