/*
 * Asks two questions before a work order is edited, saves both answers, and then opens the edit
 * screen. The first answer with id 1 requires an operator chosen from a cursor of operators for
 * the "CONTRATO" extra. The second answer with id 1 requires a description. The accept handler
 * validates these rules in order and writes two PreguntasOtBE rows, question numbers 1 and 2. It
 * then closes the tables and starts ActWOEditActivity or ActMantenEdit, depending on
 * options.nuevaEdicionOT, forwarding both ids. The operator cursor, and the table if still open,
 * are closed in onDestroy.
 */
package gim.androidv2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.PreguntasOtBE;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.dataaccess.PREGUNTASOTTable;
import gim.androidv2.databinding.ActivityActPreguntasOtBinding;
import gim.androidv2.util.FunctionsUtil;

import java.util.Objects;

public class ActPreguntasOT extends AppCompatActivity {

    private ActivityActPreguntasOtBinding binding;
    /**
     * Zero means nothing has been chosen yet; the answers hold the ids of the getListSiNo items,
     * and recursoPreventivo holds the OPERARIO column of the chosen operator row.
     */
    private int respuesta1, respuesta2, recursoPreventivo;
    private OPERARISTable operarisTable;
    private Cursor operaris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_act_preguntas_ot);

        int contrato = getIntent().getIntExtra("CONTRATO", 0);

        ArrayAdapter<EstructuraGuellBE> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, FunctionsUtil.getListSiNo());
        binding.actvRespuesta1.setAdapter(spinnerAdapter);
        // TYPE_NULL keeps the keyboard away, so these fields can only be filled by picking from
        // the dropdown.
        binding.actvRespuesta1.setInputType(InputType.TYPE_NULL);
        binding.actvRespuesta2.setAdapter(spinnerAdapter);
        binding.actvRespuesta2.setInputType(InputType.TYPE_NULL);

        binding.actvRespuesta1.setOnItemClickListener((adapterView, view, position, l) -> setSpinnerRespuesta1((EstructuraGuellBE) adapterView.getItemAtPosition(position)));
        binding.actvRespuesta2.setOnItemClickListener((adapterView, view, position, l) -> setSpinnerRespuesta2((EstructuraGuellBE) adapterView.getItemAtPosition(position)));

        operarisTable = new OPERARISTable(this);
        // If the table fails to open, no operator adapter is set, so recursoPreventivo stays 0 and
        // a first answer of 1 can never pass validation.
        if (operarisTable.open()) {
            operaris = operarisTable.fetchAllWithFilters(String.valueOf(contrato), "", "", "1", "");
            SimpleCursorAdapter operarisAdapter = new SimpleCursorAdapter(this, R.layout.autocompletetextview_dropdown_item, operaris, new String[]{"NOMBRE"}, new int[]{android.R.id.text1}, 0);
            binding.actvRecursoPreventivo.setAdapter(operarisAdapter);
            binding.actvRecursoPreventivo.setInputType(InputType.TYPE_NULL);
            binding.actvRecursoPreventivo.setOnItemClickListener((adapterView, view, position, l) -> setSpinnerRecursoPreventivo((Cursor) adapterView.getItemAtPosition(position)));
        }

        binding.btnAceptar.setOnClickListener(view -> {

            // Checks run in order: both questions answered, then the operator for answer 1, then
            // the description for answer 2; the first failure shows a toast and keeps the screen
            // open.
            if (respuesta1 == 0 || respuesta2 == 0) {
                Toast.makeText(this, R.string.str_debe_responder_preguntas, Toast.LENGTH_LONG).show();
                return;
            } else if (respuesta1 == 1 && recursoPreventivo == 0) {
                Toast.makeText(this, R.string.str_debe_seleccionar_recurso_preventivo, Toast.LENGTH_LONG).show();
                return;
            }

            // requireNonNull throws if the text field returns null instead of an empty editable.
            String descripcionIncidencia = Objects.requireNonNull(binding.etDescripcionIncidencia.getText()).toString();

            if (respuesta2 == 1 && descripcionIncidencia.isEmpty()) {
                Toast.makeText(this, R.string.str_debe_introducir_descripcion, Toast.LENGTH_LONG).show();
                return;
            }

            int idManten = getIntent().getIntExtra("IdManten", 0);
            int idMantenTemp = getIntent().getIntExtra("_IdManten", 0);

            PREGUNTASOTTable preguntasOTTable = new PREGUNTASOTTable(this);
            if (preguntasOTTable.open()) {

                // Drops values whose field is hidden, so an operator picked before switching the
                // first answer away from 1 is saved as 0, not as the stale choice.
                if (respuesta1 != 1)
                    recursoPreventivo = 0;

                if (respuesta2 != 1)
                    descripcionIncidencia = "";

                // The first row carries the operator and an empty description; the second carries
                // operator 0 and the description, each with its own timestamp taken at creation.
                PreguntasOtBE pregunta1 = new PreguntasOtBE(idManten,idMantenTemp, ValoresGenerales.beanUsuario.id, FunctionsUtil.obtenerfechayhoraNormal(), 1, respuesta1, recursoPreventivo, "");
                PreguntasOtBE pregunta2 = new PreguntasOtBE(idManten,idMantenTemp, ValoresGenerales.beanUsuario.id, FunctionsUtil.obtenerfechayhoraNormal(), 2, respuesta2, 0, descripcionIncidencia);

                preguntasOTTable.create(pregunta1);
                preguntasOTTable.create(pregunta2);
                // Nulled after closing so onDestroy does not close it a second time; the operaris
                // cursor is left for onDestroy.
                operarisTable.close();
                operarisTable = null;
                preguntasOTTable.close();

                Intent intentMantenEdit;
                if(ValoresGenerales.options.nuevaEdicionOT)
                    intentMantenEdit = new Intent(this, ActWOEditActivity.class);
                else
                    intentMantenEdit = new Intent(this, ActMantenEdit.class);
                intentMantenEdit.putExtra("IdManten", idManten);
                intentMantenEdit.putExtra("_IdManten", idMantenTemp);
                intentMantenEdit.putExtra("contenido_multimedia", getIntent().getIntExtra("contenido_multimedia", 0));
                startActivity(intentMantenEdit);
                // The edit screen is started before this activity finishes with RESULT_OK and an
                // empty intent.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        binding.btnCancelar.setOnClickListener(view -> {
            // Acts like the back key, which finishes without saving anything.
            super.onBackPressed();
        });
    }

    @Override
    protected void onDestroy() {
        if (operaris != null && !operaris.isClosed())
            operaris.close();
        if (operarisTable != null) {
            operarisTable.close();
            operarisTable = null;
        }
        super.onDestroy();
    }

    /**
     * The cursor arrives positioned on the tapped row, so the name and id are read from that row.
     */
    private void setSpinnerRecursoPreventivo(Cursor operario) {
        String nombre = FunctionsUtil.safeCursorGetValue(operario, "NOMBRE");
        binding.actvRecursoPreventivo.setText(nombre);

        recursoPreventivo = FunctionsUtil.safeCursorGetValueInt(operario, "OPERARIO");
    }

    private void setSpinnerRespuesta1(EstructuraGuellBE respuesta1) {
        this.respuesta1 = respuesta1.getId();
        binding.actvRespuesta1.setText(respuesta1.toString(), false);

        // INVISIBLE hides the field but keeps its space in the layout.
        if (this.respuesta1 == 1)
            binding.tilRecursoPreventivo.setVisibility(View.VISIBLE);
        else
            binding.tilRecursoPreventivo.setVisibility(View.INVISIBLE);
    }

    private void setSpinnerRespuesta2(EstructuraGuellBE respuesta2) {
        this.respuesta2 = respuesta2.getId();
        binding.actvRespuesta2.setText(respuesta2.toString(), false);

        if (this.respuesta2 == 1)
            binding.tilDescripcionIncidencia.setVisibility(View.VISIBLE);
        else
            binding.tilDescripcionIncidencia.setVisibility(View.INVISIBLE);
    }
}
