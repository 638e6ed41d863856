/*
 * Mutable bean of three strings exposed through getters and setters; nothing is parsed or checked,
 * so the date and both values keep whatever text a caller sets, and stay null until set.
 */
package gim.androidv2.businessentities;

public class CounterBE {

    String currentValue;
    String finalValue;
    String date;

    public CounterBE(){

    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getFinalValue() {
        return finalValue;
    }

    public void setFinalValue(String finalValue) {
        this.finalValue = finalValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
