/*
 * Drives the security-question flow: it fetches the user's question from a SOAP service, then
 * checks the typed answer. Both calls run on a new single-thread executor and report only through
 * LiveData. A fetch fills question and userId, a correct reply sets answer to true, and message
 * carries every error, including the text of any exception thrown. finish is never set by these
 * methods; only setFinish changes it.
 */
package gim.androidv2.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.resourceaccess.WSManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class PreguntaRespuestaViewModel extends AndroidViewModel {

    private final MutableLiveData<Integer> finish;
    private final MutableLiveData<String> message;
    private final MutableLiveData<String> question;
    private final MutableLiveData<Boolean> answer;
    private final MutableLiveData<String> userId;

    public MutableLiveData<Integer> getFinish() {
        return finish;
    }

    public void setFinish(Integer finish) {
        this.finish.postValue(finish);
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public MutableLiveData<Boolean> getAnswer() {
        return answer;
    }

    public void setAnswer(Boolean answer) {
        this.answer.postValue(answer);
    }

    public MutableLiveData<String> getQuestion() {
        return question;
    }

    public String getuserId() {
        return userId.getValue();
    }

    public void setuserId(String userId) {
        this.userId.postValue(userId);
    }

    public PreguntaRespuestaViewModel(@NonNull Application application) {
        super(application);
        this.finish = new MutableLiveData<>(0);
        this.message = new MutableLiveData<>("");
        this.question = new MutableLiveData<>("");
        this.answer = new MutableLiveData<>(false);
        this.userId = new MutableLiveData<>("");
    }

    public void ObtenerPreguntaRespuesta(String userNameLoaded){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(()-> {
            try {
                SoapObject obj = WSManager.getUserQuestionAndAnswer(userNameLoaded);
                //valores[0] es la pregunta y valores[2] el identificador del usuario.
                String codError = WSManager.validateFieldString(obj,0);
                // Example: a reply of "Q;x;42" splits into three parts, so userId becomes "42" and
                // the question text is built from "Q". With fewer than three parts no LiveData
                // changes.
                String[] valores = codError.split(";");
                if (valores.length>2) {
                    userId.postValue(valores[2]);
                    // An empty first part means the user has no question set, which is shown as a
                    // message instead.
                    if (valores[0].equals("")) {
                        message.postValue( ValoresGenerales.appContext.getString(R.string.msj_usuario_sin_pregunta));
                    } else {
                        question.postValue(ValoresGenerales.appContext.getString(R.string.str_security_question) + ": " + (valores[0]));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.postValue(ex.toString());
            }
        });
        executor.shutdown();
    }


    public void ComprobarRespuesta(String userNameActual,String respuesta){

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                final SoapObject obj = WSManager.checkAnswer(userNameActual, respuesta);
                //comprobamos si la respuesta es correcta.
                String resultado = WSManager.validateFieldString(obj,0);
                // Only the exact string "1" counts as correct. Anything else posts the
                // wrong-answer text and leaves answer unchanged, so these methods never set it
                // back to false.
                if (resultado.equals("1")){
                    answer.postValue(true);
                }else{
                    message.postValue( ValoresGenerales.appContext.getString(R.string.str_wrong_answer));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.postValue(ex.toString());
            }
        });
        executor.shutdown();
    }
}
