package gim.androidv2;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Method;

/**
 * Reaches the subtitle TextView that androidx's Toolbar keeps package-private, so a screen can let a
 * long subtitle wrap. Returns null when the toolbar has no subtitle view (none set yet) or the
 * method can't be reached.
 */
public final class SubtitleAccessor {

    private SubtitleAccessor() {
    }

    public static TextView getSubtitleTextView(Toolbar toolbar) {
        try {
            Method method = Toolbar.class.getDeclaredMethod("getSubtitleTextView");
            method.setAccessible(true);
            return (TextView) method.invoke(toolbar);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
