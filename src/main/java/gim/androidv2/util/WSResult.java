/*
 * Holds the outcome of a web-service request: a success flag, an optional int, double or string
 * value, a list of SoapObject rows, and a text message. Messages can be set from string resource
 * ids, resolved through the Context given at construction or, by default,
 * ValoresGenerales.appContext. Callers fill it through the setters and adders and read it with the
 * getters and isSuccessful.
 */
package gim.androidv2.util;

import android.content.Context;

import gim.androidv2.ValoresGenerales;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// Class to handle a webservice result from a request and the data on it.
public class WSResult {
    private boolean booleanResult;
    private int intResult;
    private double doubleResult;
    private String stringResult;
    /**
     * Final and created in every constructor, so it is never null. getDataResult returns this same
     * list, so callers can change it.
     */
    private final List<SoapObject> dataResult;
    private String resultMessage;
    /**
     * Used only to resolve resource ids in setResultMessage(int) and addToResultMessage.
     */
    private final Context mContext;

    public WSResult()
    {
        booleanResult = false;
        intResult = 0;
        doubleResult = 0;
        stringResult = "";
        dataResult = new ArrayList<>();
        resultMessage = "";
        mContext = ValoresGenerales.appContext;
    }

    public WSResult(Context pContext)
    {
        booleanResult = false;
        intResult = 0;
        doubleResult = 0;
        stringResult = "";
        dataResult = new ArrayList<>();
        resultMessage = "";
        mContext = pContext;
    }

    public WSResult(String pMessage, boolean pResult)
    {
        booleanResult = pResult;
        intResult = 0;
        doubleResult = 0;
        stringResult = "";
        dataResult = new ArrayList<>();
        resultMessage = pMessage;
        mContext = ValoresGenerales.appContext;
    }

    // ---------- Result and Setters ----------

    public boolean getResult() {
        return booleanResult;
    }

    public int getIntResult() {
        return intResult;
    }

    public double getDoubleResult() { return doubleResult; }

    public String getStringResult() {
        return stringResult;
    }

    public List<SoapObject> getDataResult() {
        return dataResult;
    }

    /**
     * Only the boolean overload returns this, so only it can be chained. The int, double and
     * string overloads return nothing.
     */
    public WSResult setResult(boolean pResult) {
        this.booleanResult = pResult;
        return this;
    }

    public void setResult(int pResult) {
        this.intResult = pResult;
    }

    public void setResult(double pResult) {
        this.doubleResult = pResult;
    }

    public void setResult(String pResult) {
        this.stringResult = pResult;
    }

    public void addResultData(SoapObject pData) {
        dataResult.add(pData);
    }

    // ---------- Message and setters & adders ----------

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultMessage(int pResultMessageID) {
        this.resultMessage = mContext.getString(pResultMessageID);
    }

    /**
     * Puts the new text before the current message, separated by a newline. For example, a current
     * message "B" and new text "A" give "A\nB". When the current message is empty, the result ends
     * with a newline.
     */
    public void addToTheBeginningOfResultMessage(String pNewMesagge) {
        this.resultMessage = pNewMesagge.concat(String.format("\n%s", resultMessage));
    }

    /**
     * Appends a newline and the resolved resource string. For example, "A" plus a resource reading
     * "B" gives "A\nB". When the message was empty, it starts with a newline.
     */
    public void addToResultMessage(int pNewMessageID) {
        this.resultMessage = resultMessage.concat(String.format("\n%s", mContext.getString(pNewMessageID)));
    }

    /**
     * Returns the same flag as getResult().
     */
    public boolean isSuccessful() {
        return booleanResult;
    }
}
