/*
 * Hosts the options screen by placing an OpcionesFragment in the opciones container.
 */
package gim.androidv2;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import gim.androidv2.fragments.OpcionesFragment;

public class ActOpcionesActivity extends AppCompatActivity {

    FrameLayout opciones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_opciones);

        opciones = findViewById(R.id.opciones);

        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, and running replace again would swap in a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.opciones, new OpcionesFragment())
                    .commit();
        }
   }
}
