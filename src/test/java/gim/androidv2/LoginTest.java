/*
 * A single Robolectric test that passes when the shared login helper returns a non-null menu
 * screen.
 */
package gim.androidv2;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void onlineLoginOpensTheMenu() throws Exception {
        assertNotNull(loginToMenu());
    }
}
