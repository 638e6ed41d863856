/*
 * Shows the licence agreement as a modal dialog whose accept and decline buttons stay disabled
 * until the check box is ticked. newInstance stores the user and an origin code, and
 * onCreateDialog reads them back. Either button forwards the user to the host activity, cast to
 * ActMain when the origin is 1 and to ActMenu otherwise. onResume syncs the buttons with the check
 * box each time the dialog comes to the front.
 */
package gim.androidv2.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import gim.androidv2.ActMain;
import gim.androidv2.ActMenu;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

public class EULADialogFragment extends DialogFragment {

    /**
     * origen picks the host activity class, so it must match the activity that shows this dialog,
     * or the cast in the button handlers throws a ClassCastException.
     */
    public static EULADialogFragment newInstance(int user, int origen) {
        EULADialogFragment eulaFragment = new EULADialogFragment();

        Bundle args = new Bundle();
        args.putInt("user", user);
        args.putInt("origen", origen);
        eulaFragment.setArguments(args);

        return eulaFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to user 0 and origin 0, which routes both buttons to
        // ActMenu.
        final int user = getArguments() != null ? getArguments().getInt("user") : 0;
        final int origen = getArguments() != null ? getArguments().getInt("origen") : 0;

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.ask_eula_dialog, null);
        builder.setView(view);
        CheckBox chBox = view.findViewById(R.id.checkBox);
        // Exactly one of the two licence texts is visible, chosen by the customer check in
        // ValoresGenerales.
        if (ValoresGenerales.isCustomerTELEFONICA()) {
            view.findViewById(R.id.textEULAGen).setVisibility(View.GONE);
            view.findViewById(R.id.textEULA).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.textEULAGen).setVisibility(View.VISIBLE);
            view.findViewById(R.id.textEULA).setVisibility(View.GONE);
        }

        // Ticking the box enables both buttons and unticking disables them again. getDialog can
        // return null before the dialog exists, hence the null checks.
        chBox.setOnCheckedChangeListener((buttonView, isChecked) ->  {
            if (buttonView.isChecked()) {
                AlertDialog ad = (AlertDialog) getDialog();
                if (ad != null) {
                    ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                }
            } else {
                AlertDialog ad = (AlertDialog) getDialog();
                if (ad != null) {
                    ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                }
            }
        });

        builder.setTitle(R.string.str_eula_title)
                .setPositiveButton(R.string.str_aceptar, (dialog, id) -> {
                    if (origen == 1) {
                        ((ActMain) requireActivity()).doPositiveClick(user);
                    } else {
                        ((ActMenu) requireActivity()).doPositiveClick(user);
                    }
                })
                .setNegativeButton(R.string.str_declinar, (dialog, id) -> {
                    if (origen == 1) {
                        ((ActMain) requireActivity()).doNegativeClick(user);
                    } else {
                        ((ActMenu) requireActivity()).doNegativeClick(user);
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * AlertDialog creates its buttons only once it is shown, so the starting enabled state is set
     * here rather than in onCreateDialog. An unticked box on first display disables both buttons,
     * and a restored ticked box enables them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        AlertDialog ad = (AlertDialog) getDialog();
        if(ad != null) {
            CheckBox chBox = ad.findViewById(R.id.checkBox);
            if (chBox.isChecked()) {
                ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
            } else {
                ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                ad.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
            }
        }
    }
}
