package gim.androidv2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.viewmodels.PreguntaRespuestaViewModel;

/**
 * Desbloqueo de usuario (FIBRATEL) por pregunta de seguridad. Muestra la pregunta del usuario que
 * llega en el extra "username" y comprueba la respuesta; si es correcta abre ChangePasswordActivity
 * con el id del usuario y origen "PreguntaRespuestaActivity", que pide la nueva contraseña y
 * desbloquea el usuario (WS UnlockUser).
 */
public class PreguntaRespuestaActivity extends ActivityGIM {

    private static final String CLASS_NAME = "PreguntaRespuestaActivity";

    private PreguntaRespuestaViewModel preguntaRespuestaViewModel;
    private TextView lblPregunta;
    private TextInputEditText txtRespuesta;
    private MaterialButton btnAceptar;
    private MaterialButton btnCancelar;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregunta_respuesta);
        setTitle(getString(R.string.str_desbloquear_usuario));

        username = getIntent().getStringExtra("username");
        if (username == null)
            username = "";

        bindControls();

        preguntaRespuestaViewModel = new ViewModelProvider(this).get(PreguntaRespuestaViewModel.class);

        preguntaRespuestaViewModel.getQuestion().observe(this, question -> {
            if (question != null && !question.isEmpty())
                lblPregunta.setText(question);
        });

        preguntaRespuestaViewModel.getMessage().observe(this, message -> {
            if (message != null && !message.isEmpty()) {
                FunctionsUtil.showMessage(message);
                preguntaRespuestaViewModel.setMessage("");
            }
        });

        // Respuesta correcta: se pasa al cambio de contraseña, que desbloquea el usuario.
        preguntaRespuestaViewModel.getAnswer().observe(this, correcta -> {
            if (correcta != null && correcta) {
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                intent.putExtra("idUser", preguntaRespuestaViewModel.getuserId());
                intent.putExtra("origen", CLASS_NAME);
                startActivity(intent);
                finish();
            }
        });

        // Solo se pide la pregunta en la primera creación; tras una rotación la conserva el view
        // model.
        if (savedInstanceState == null)
            preguntaRespuestaViewModel.ObtenerPreguntaRespuesta(username);

        btnCancelar.setOnClickListener(v -> finish());
        btnAceptar.setOnClickListener(v -> comprobarRespuesta());
    }

    @Override
    protected void bindControls() {
        lblPregunta = findViewById(R.id.lbl_pregunta);
        txtRespuesta = findViewById(R.id.txtRespuesta);
        btnAceptar = findViewById(R.id.btnAceptar);
        btnCancelar = findViewById(R.id.btnCancelar);
    }

    private void comprobarRespuesta() {
        String respuesta = txtRespuesta.getText() != null ? txtRespuesta.getText().toString().trim() : "";

        if (respuesta.isEmpty()) {
            FunctionsUtil.showMessage(getString(R.string.str_answer_security));
            return;
        }

        if (!FunctionsUtil.isOnline()) {
            FunctionsUtil.showMessage(getString(R.string.str_no_internet));
            return;
        }

        preguntaRespuestaViewModel.ComprobarRespuesta(username, respuesta);
    }
}
