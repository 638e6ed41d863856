package gim.androidv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void onlineLoginOpensTheMenu() throws Exception {
        ActMain main = launch();
        ((TextView) main.findViewById(R.id.txtInputUser)).setText("tecnico1");
        ((TextView) main.findViewById(R.id.txtInputPass)).setText("clave1");
        main.findViewById(R.id.login).performClick();
        Intent next = waitForNextActivity(main, 20000);
        assertNotNull("no screen opened after login", next);
        assertEquals(ActMenu.class.getName(), next.getComponent().getClassName());
    }
}
