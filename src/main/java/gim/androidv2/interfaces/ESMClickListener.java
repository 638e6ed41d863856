package gim.androidv2.interfaces;

/**
 * The selected ESM is identified only by its code string.
 */
public interface ESMClickListener {
    // For activities with two fragments,
    // the interface to notify the activity when the ESM in the list of machines is selected.
    void OnESMClick(String esmCode);
}
