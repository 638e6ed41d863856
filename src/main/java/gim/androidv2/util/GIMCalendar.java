package gim.androidv2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fecha y hora de la aplicación. Envuelve un Calendar y da los formatos con los que la aplicación
 * guarda las fechas en SQLite: la fecha como "dd/MM/yyyy" y la hora como minutos desde la
 * medianoche (columnas DATE_INI/MIN_INI, FECHA/MINUTOS...).
 */
public class GIMCalendar {

    /** Formato de fecha de las tablas locales (DATE_INI, FECHA, DATEALTA...). */
    public static final String SIMPLE_DATE_FORMAT = "dd/MM/yyyy";
    private static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm";
    private static final String DATE_TIME_FORMAT_S = "dd/MM/yyyy HH:mm:ss";
    private static final String TIME_FORMAT = "HH:mm";

    private Calendar calendar;

    /** Fecha y hora actuales. */
    public GIMCalendar() {
        this.calendar = Calendar.getInstance();
    }

    public GIMCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Fecha guardada como texto "dd/MM/yyyy" (se ignora lo que siga a los 10 primeros caracteres)
     * más los minutos desde la medianoche. Por ejemplo ("05/03/2024", 570) es el 5 de marzo a las
     * 09:30. Una fecha que no se puede leer deja el día de hoy con esa hora.
     */
    public GIMCalendar(String date, int minutes) {
        this.calendar = parse(date, SIMPLE_DATE_FORMAT);
        this.calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        this.calendar.set(Calendar.MINUTE, minutes % 60);
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Fecha en texto con el formato indicado. Si no se puede leer queda la fecha actual.
     */
    public GIMCalendar(String date, String format) {
        this.calendar = parse(date, format);
    }

    private static Calendar parse(String date, String format) {
        Calendar result = Calendar.getInstance();
        if (date == null) {
            return result;
        }
        String text = date.trim();
        if (text.isEmpty()) {
            return result;
        }
        if (SIMPLE_DATE_FORMAT.equals(format) && text.length() > 10) {
            text = text.substring(0, 10);
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setLenient(false);
            result.setTime(sdf.parse(text));
        } catch (ParseException | IllegalArgumentException e) {
            FunctionsUtil.generateExceptionLog("GIMCalendar: fecha no valida '" + date + "' (" + format + ")");
        }
        return result;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /** Fecha como "dd/MM/yyyy". */
    public String getDate() {
        return format(SIMPLE_DATE_FORMAT);
    }

    /** Fecha y hora como "dd/MM/yyyy HH:mm". */
    public String toDateTimeFormat() {
        return format(DATE_TIME_FORMAT);
    }

    /** Fecha y hora con segundos, "dd/MM/yyyy HH:mm:ss". */
    public String toDateTimeFormatS() {
        return format(DATE_TIME_FORMAT_S);
    }

    /** Hora como "HH:mm". */
    public String toTimeFormat() {
        return format(TIME_FORMAT);
    }

    /** Hora como "HH:mm" (igual que toTimeFormat). */
    public String getTime() {
        return toTimeFormat();
    }

    /** Minutos desde la medianoche: 09:30 da 570. */
    public int getTimeMinutes() {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Compara fecha y hora (hasta el minuto). Devuelve true cuando la fecha indicada es más
     * reciente que esta, es decir, cuando esta fecha es anterior a la indicada. Por ejemplo
     * ahora.isMoreRecentWithTimeThan(fechaSolicitud) es true si la solicitud es posterior a ahora.
     */
    public boolean isMoreRecentWithTimeThan(GIMCalendar other) {
        if (other == null || other.calendar == null) {
            return false;
        }
        return truncateToMinute(calendar) < truncateToMinute(other.calendar);
    }

    private static long truncateToMinute(Calendar c) {
        return c.getTimeInMillis() / 60000L;
    }

    private String format(String pattern) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    @Override
    public String toString() {
        return toDateTimeFormat();
    }
}
