/*
 * Tests the main menu after a synced login. The entries shown depend on the menu rows and options
 * the server sends. Main entries, submenu entries and the counters they show are read through the
 * entries and counters helpers. Each entry that opens a screen is clicked through opens, which
 * checks the started activity's class and then forgets the started screens. Submenu entries start
 * nothing; they change the list in place, and onBackPressed returns to the previous level.
 */
package gim.androidv2.sincro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import gim.androidv2.ActControlPresencia;
import gim.androidv2.ActLinks;
import gim.androidv2.ActListAvisos;
import gim.androidv2.ActListOpciones;
import gim.androidv2.ActListWO;
import gim.androidv2.ActMenu;
import gim.androidv2.ActQRBarcodeReading;
import gim.androidv2.ActResumenDiario;
import gim.androidv2.ActWOConsultationList;
import gim.androidv2.ActWorkcenterGeolocation;
import gim.androidv2.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends SincroTestBase {

    /**
     * The menu shows the entries the login sent that the options allow (34 links with option
     * "enlaces"; 33 holidays not without option "vacaciones"), the submenus show the counters, and
     * each entry opens its screen.
     */
    @Test
    public void mainMenuShowsTheSentEntriesWithCountersAndEachOpensItsScreen() throws Exception {
        // Adds menu entries 33 and 34 on the server. Only entry 34 gets its option, so entry 33
        // must not appear.
        server.update("INSERT INTO srv_menu (ORDEN, TEXTO, ICONO, ID_OPCION) VALUES (17, 'Vacaciones', 'x', 33), (18, 'Enlaces', 'x', 34)");
        server.update("INSERT INTO srv_opcion (ID_USUARIO, NOMBRE, VALOR) VALUES (1, 'enlaces', '1')");
        // presence control needs NFC switched on in the settings
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("use_nfc", true).commit();
        ActMenu menu = loginSynced();
        ListView list = menu.findViewById(R.id.list_Listas);

        // 33 is missing because no "vacaciones" option was sent; 34 is shown because "enlaces" is
        // set to 1.
        assertEquals(List.of("16", "17", "18", "19", "20", "21", "27", "32", "34"), entries(list));
        Map<String, Class<?>> screens = Map.of("18", ActListOpciones.class, "19", ActListOpciones.class,
                "20", ActControlPresencia.class, "21", ActWorkcenterGeolocation.class, "27", ActResumenDiario.class,
                "32", ActQRBarcodeReading.class, "34", ActLinks.class);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            opens(menu, list, e.getKey(), e.getValue());
        }

        // OTs to do: local counts (1001 preventive, 1002 corrective, 1003 conductive)
        assertNull(click(menu, list, "16"));
        assertEquals(List.of("0", "1", "2", "3"), entries(list));
        // The first counter is the total of the three local OTs (3), followed by one each of
        // preventive, corrective and conductive.
        assertEquals(List.of("3", "1", "1", "1"), counters(list));
        for (String id : new String[] {"0", "1", "2", "3"}) opens(menu, list, id, ActListWO.class);
        // Goes back from the submenu to the main menu before entry 17 is clicked.
        menu.onBackPressed();
        idle();

        // OTs and notices to handle: the stand-in's counters (GetInfoMaintenancesOnline)
        assertNull(click(menu, list, "17"));
        assertEquals(List.of("4", "10", "11", "14"), entries(list));
        assertEquals("2", counters(list).get(0));
        opens(menu, list, "4", ActListAvisos.class);
        // Each row is a submenu id followed by the four counters expected once it is opened.
        String[][] submenus = {{"10", "1", "0", "1", "0"}, {"11", "1", "1", "0", "0"}, {"14", "1", "0", "1", "0"}};
        for (String[] s : submenus) {
            assertNull(click(menu, list, s[0]));
            assertEquals(List.of(s[1], s[2], s[3], s[4]), counters(list));
            opens(menu, list, "0", ActWOConsultationList.class);
            menu.onBackPressed();
            idle();
            // Going back from a nested submenu returns to entry 17's list, not to the main menu.
            assertEquals(List.of("4", "10", "11", "14"), entries(list));
        }
    }

    private void opens(ActMenu menu, ListView list, String id, Class<?> screen) {
        Intent next = click(menu, list, id);
        assertNotNull("entry " + id + " opened nothing", next);
        // The activity's class name is compared as a string, taken from the intent's component.
        assertEquals("entry " + id, screen.getName(), next.getComponent().getClassName());
        Activity opened = open(next);
        idle();
        assertFalse("entry " + id, opened.isFinishing());
        // Clears the record of started screens, so the next click's intent is the one that click
        // started.
        forgetStartedScreens(menu);
    }
}
